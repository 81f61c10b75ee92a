package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.WaterFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Give modded water the vanilla water ambience (particles and sounds) by delegating its
// animateTick to vanilla water.
@Mixin(Fluid.class)
public abstract class ModdedWaterAmbientMixin {

    /**
     * HEAD with cancel lets the vanilla water ambience replace this fluid's own animateTick for
     * modded water.
     */
    @Inject(method = "animateTick", at = @At("HEAD"), cancellable = true, require = 0)
    private void icucore$waterAmbientForModdedWater(Level level, BlockPos pos, FluidState state,
                                                    RandomSource random, CallbackInfo ci) {
        if (IcuCoreMod.isModdedWater(state)) {
            // If WATER is not a WaterFluid, nothing is cancelled and the original method runs.
            if (Fluids.WATER instanceof WaterFluid water) {
                water.animateTick(level, pos, state, random);
                // Cancel only after delegating, so modded water doesn't also run its own ambience.
                ci.cancel();
            }
        }
    }
}
