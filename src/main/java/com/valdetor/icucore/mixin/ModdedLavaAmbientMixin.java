/*
 * Modded lava that has no ambient tick of its own is sent through vanilla lava's animateTick, and
 * the fluid's own tick is cancelled. For the length of that one call, the lava's colour sits in
 * the LAVA_TINT holder, where the lava particle wrapper reads it.
 */
package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;
import com.valdetor.icucore.client.FluidColors;
import com.valdetor.icucore.client.ModdedWaterTint;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.LavaFluid;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Modded lava without an ambience of its own runs vanilla lava's, with its colour in
 * {@link ModdedWaterTint#LAVA_TINT} so the lava pops come out as tinted lava particles.
 */
@Mixin(FluidState.class)
public abstract class ModdedLavaAmbientMixin {
    @Inject(method = "animateTick", at = @At("HEAD"), cancellable = true, require = 0)
    private void icucore$lavaAmbienceForModdedLava(Level level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // Casting through Object is how a mixin gets its target instance as the target's own type.
        FluidState state = (FluidState) (Object) this;
        // Vanilla lava, fluids that are not lava, and modded lava with its own ambience all fall
        // through to the original animateTick.
        if (!IcuCoreMod.isModdedLava(state) || IcuCoreMod.hasOwnAnimateTick(state.getType())) {
            return;
        }
        int tint = FluidColors.color(state, level, pos);
        // A negative colour means none was found, so null is stored and the particle swap stays
        // off.
        ModdedWaterTint.LAVA_TINT.set(tint >= 0 ? tint : null);
        try {
            ((LavaFluid) Fluids.LAVA).animateTick(level, pos, state, random);
        } finally {
            // Cleared in finally so that a throw inside vanilla's ambience cannot leave the tint
            // set for later lava particles on this thread.
            ModdedWaterTint.LAVA_TINT.remove();
        }
        // Without the cancel, the fluid's own animateTick would also run after vanilla's.
        ci.cancel();
    }
}
