package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreMod;
import com.valdetor.icucore.client.ModdedWaterTint;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.LavaFluid;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * While a modded lava's tint is set, vanilla lava's ambience spawns icu_core:tinted_lava in place
 * of the lava particle; every other particle, and every other time, passes unchanged.
 */
@Mixin(LavaFluid.class)
public abstract class TintedLavaParticleMixin {
    @WrapOperation(method = "animateTick", require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"))
    private void icucore$tintedLavaParticle(Level level, ParticleOptions particle, double x, double y, double z,
                                            double xd, double yd, double zd, Operation<Void> original) {
        ParticleOptions used = particle == ParticleTypes.LAVA && ModdedWaterTint.LAVA_TINT.get() != null
                ? IcuCoreMod.TINTED_LAVA.get() : particle;
        original.call(level, used, x, y, z, xd, yd, zd);
    }
}
