// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A crafting recipe whose ingredients must fill the grid in their pattern (row by row). */
public record ShapedRecipe(int width, int height, List<Ingredient> pattern, ItemStack result) implements Recipe<CraftingInput> {
    @Override public boolean matches(CraftingInput input, Level level) {
        if (input.width() != width || input.height() != height) return false;
        for (int i = 0; i < pattern.size(); i++) {
            if (!pattern.get(i).test(input.getItem(i))) return false;
        }
        return true;
    }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result.copy();
    }

    @Override public RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }
}
