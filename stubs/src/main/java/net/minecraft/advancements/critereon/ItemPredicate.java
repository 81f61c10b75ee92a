// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.advancements.critereon;

import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemPredicate(Optional<HolderSet<Item>> items, MinMaxBounds.Ints count) {
    public boolean test(ItemStack stack) {
        return items.map(set -> set.contains(BuiltInRegistries.ITEM.wrapAsHolder(stack.getItem()))).orElse(true)
                && count.matches(stack.getCount());
    }
}
