// Stand-in for NeoForge 21.1, written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.common.crafting;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Accepts what any of its children accepts. */
public record CompoundIngredient(List<Ingredient> children) implements ICustomIngredient {
    public static Ingredient of(Ingredient... children) {
        return new CompoundIngredient(List.of(children)).toVanilla();
    }

    @Override public boolean test(ItemStack stack) {
        return children.stream().anyMatch(child -> child.test(stack));
    }

    @Override public Stream<ItemStack> getItems() {
        return children.stream().flatMap(child -> Stream.of(child.getItems()));
    }
}
