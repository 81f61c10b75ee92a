// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

/** What a recipe slot accepts: items, an item tag, or (NeoForge) a custom ingredient. */
public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private final TagKey<Item> tag;
    private final ICustomIngredient customIngredient;

    private Ingredient(List<Item> items, TagKey<Item> tag, ICustomIngredient customIngredient) {
        this.items = items;
        this.tag = tag;
        this.customIngredient = customIngredient;
    }

    public Ingredient(ICustomIngredient customIngredient) {
        this(List.of(), null, customIngredient);
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.asItem());
        return new Ingredient(List.copyOf(list), null, null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag, null);
    }

    public boolean isCustom() {
        return customIngredient != null;
    }

    public ICustomIngredient getCustomIngredient() {
        return customIngredient;
    }

    /** The stacks this ingredient accepts; a tag's are read as it is bound now. */
    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        if (customIngredient != null) {
            customIngredient.getItems().forEach(stacks::add);
        } else if (tag != null) {
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) stacks.add(new ItemStack(holder));
        } else {
            items.forEach(item -> stacks.add(new ItemStack(item)));
        }
        return stacks.toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        // Here a tag ingredient counts as empty while its tag is bound to no items, and test then
        // accepts only empty stacks; in the game a tag ingredient is not empty however its tag is
        // bound.
        return customIngredient == null && getItems().length == 0;
    }

    @Override public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (customIngredient != null) return customIngredient.test(stack);
        if (isEmpty()) return stack.isEmpty();
        for (ItemStack candidate : getItems()) {
            if (candidate.is(stack.getItem())) return true;
        }
        return false;
    }
}
