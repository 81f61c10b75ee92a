/*
 * Recolours Particular's lava splash ring once its constructor finishes, using the modded lava
 * colour at the ring's position.
 */
package com.valdetor.icucore.mixin;

import com.valdetor.icucore.client.ModdedWaterTint;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tint Particular's lava splash ring after construction with the colour of the modded lava at its position.
 */
@Pseudo
@Mixin(targets = "com.leclowndu93150.particular.particles.splashes.WaterSplashRingParticle")
public abstract class ParticularLavaRingColorMixin {

    /**
     * Runs at RETURN, after the constructor body, so the colour set here is the one the particle
     * keeps when construction ends.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/multiplayer/ClientLevel;DDDFLnet/minecraft/client/particle/SpriteSet;Z)V",
            at = @At("RETURN"), require = 0)
    private void icucore$ringColour(ClientLevel level, double x, double y, double z, float width,
                                    SpriteSet sprites, boolean isLava, CallbackInfo ci) {
        // Water rings keep their colour.
        if (!isLava) {
            return;
        }
        int rgb = ModdedWaterTint.lavaAt(level, x, y, z);
        // The packed RGB is split into channels from 0 to 1, so 0xFF8800 becomes 1.0, 0.533 and
        // 0.0. A negative result leaves the ring as built.
        if (rgb >= 0) {
            ((Particle) (Object) this).setColor(
                    ((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f);
        }
    }
}
