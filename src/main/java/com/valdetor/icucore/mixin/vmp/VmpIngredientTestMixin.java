package com.valdetor.icucore.mixin.vmp;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Replaces {@code Ingredient.test}: custom ingredients test the stack
 * themselves, an empty ingredient matches only an empty stack, and otherwise
 * the stack matches if any of the ingredient's items is the same item.
 */
@Mixin(value = Ingredient.class, priority = 1100)
public abstract class VmpIngredientTestMixin {

    /**
     * @reason Direct item matching for ingredient tests -- see class doc.
     */
    @Overwrite
    public boolean test(@Nullable final ItemStack stack) {
        // A null stack never matches, not even an empty ingredient.
        if (stack == null) {
            return false;
        }
        final Ingredient self = (Ingredient) (Object) this;
        final ICustomIngredient customIngredient = self.getCustomIngredient();
        // Custom ingredients decide alone; the empty check and item list below are never consulted
        // for them.
        if (customIngredient != null) {
            return customIngredient.test(stack);
        }
        if (self.isEmpty()) {
            return stack.isEmpty();
        }
        for (final ItemStack candidate : self.getItems()) {
            // Only the item is compared, so the candidate's count and components have no effect on
            // the match.
            if (candidate.is(stack.getItem())) {
                return true;
            }
        }
        return false;
    }

}
