/*
 * Recolours particles right after ParticleEngine.createParticle builds them, based on tints read
 * from ModdedWaterTint. A set water tint affects vanilla splash and bubble particles, and a set
 * lava tint affects the mod's TINTED_LAVA particles. While a tint is null, particles of those
 * types keep their default colour.
 */
package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;
import com.valdetor.icucore.client.ModdedWaterTint;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tint particles returned by ParticleEngine.createParticle: splash and bubble particles
 * while a modded water tint is set, tinted lava particles while a lava tint is set.
 */
@Mixin(ParticleEngine.class)
public abstract class SplashParticleTintMixin {

    /**
     * Hooks RETURN so that the particle already exists, and changes only its colour, not which
     * particle is made.
     */
    @Inject(method = "createParticle", at = @At("RETURN"), require = 0)
    private void icucore$tintModdedWaterSplash(ParticleOptions options, double x, double y, double z,
                                               double xd, double yd, double zd,
                                               CallbackInfoReturnable<Particle> cir) {
        // The tints are read again on each creation, and null means no tint is active. The
        // returned particle can be null, so it is checked before use.
        Integer tint = ModdedWaterTint.SPLASH_TINT.get();
        Particle particle = cir.getReturnValue();
        if (tint != null && particle != null
                && (options.getType() == ParticleTypes.SPLASH || options.getType() == ParticleTypes.BUBBLE)) {
            // Unpacks 0xRRGGBB into channels from 0 to 1. For example, 0x3F76E4 gives 0.247, 0.463
            // and 0.894.
            particle.setColor(((tint >> 16) & 0xFF) / 255f, ((tint >> 8) & 0xFF) / 255f, (tint & 0xFF) / 255f);
        }
        // The lava check is independent of the water check, and it recolours only particles whose
        // type is TINTED_LAVA.
        Integer lava = ModdedWaterTint.LAVA_TINT.get();
        if (lava != null && particle != null
                && options.getType() == IcuCoreMod.TINTED_LAVA.get()) {
            particle.setColor(((lava >> 16) & 0xFF) / 255f, ((lava >> 8) & 0xFF) / 255f, (lava & 0xFF) / 255f);
        }
    }
}
