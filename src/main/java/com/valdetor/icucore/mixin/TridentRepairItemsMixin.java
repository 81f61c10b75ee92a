/*
 * Widens the trident repair check by also accepting any repair stack in the
 * TridentRepairCheck.TRIDENT_REPAIR_ITEMS tag.
 */
package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.valdetor.icucore.TridentRepairCheck;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Also accept items in TridentRepairCheck.TRIDENT_REPAIR_ITEMS as trident repair items. */
@Mixin(value = TridentItem.class, priority = 1100)
public abstract class TridentRepairItemsMixin {
    @ModifyReturnValue(method = "isValidRepairItem", require = 0, at = @At("RETURN"))
    private boolean icucore$extraTridentRepairItems(boolean original, ItemStack trident, ItemStack repair) {
        // Repair stacks that were already valid stay valid, and the tag can only add more accepted
        // items, never remove any.
        return original || repair.is(TridentRepairCheck.TRIDENT_REPAIR_ITEMS);
    }
}
