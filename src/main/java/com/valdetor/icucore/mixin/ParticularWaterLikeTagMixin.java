package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extend Particular's isWaterLike predicate to modded water, so every caller of that
 * predicate treats modded water as water.
 */
@Pseudo
@Mixin(targets = "com.leclowndu93150.particular.utils.CustomFluidSupport")
public abstract class ParticularWaterLikeTagMixin {

    /**
     * Runs at every return of the static isWaterLike, whatever path produced the result; require =
     * 0 leaves the class alone if the method is absent.
     */
    @Inject(method = "isWaterLike", at = @At("RETURN"), cancellable = true, require = 0)
    private static void icucore$alsoWaterLikeTag(FluidState state, CallbackInfoReturnable<Boolean> cir) {
        // Only a false result is changed; a true result is never turned false.
        if (!cir.getReturnValueZ() && IcuCoreMod.isModdedWater(state)) {
            cir.setReturnValue(true);
        }
    }
}
