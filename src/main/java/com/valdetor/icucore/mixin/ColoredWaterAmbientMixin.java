package com.valdetor.icucore.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.WaterFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** ColoredWater's water fluids run vanilla water's ambient emitter instead of their own
 * animateTick, so the ambient particles and sounds look like those of vanilla water. */
@Pseudo
@Mixin(targets = "com.cozary.colored_water.fluids.BaseColorWater")
public abstract class ColoredWaterAmbientMixin {
    @Inject(method = "animateTick",
        at = @At("HEAD"), cancellable = true, require = 0)
    private void icucore$useVanillaWaterAmbient(Level level, BlockPos pos, FluidState state,
            RandomSource random, CallbackInfo ci) {
        // If vanilla water isn't a WaterFluid, nothing is cancelled and ColoredWater's own
        // animateTick runs as before.
        if (Fluids.WATER instanceof WaterFluid vanillaWater) {
            vanillaWater.animateTick(level, pos, state, random);
            // Cancelling stops the mod's own animateTick from running as well, so ambient effects
            // are not emitted twice.
            ci.cancel();
        }
    }
}
