/*
 * Replaces the lava colour constants that Particular's splash and foam particle constructors read
 * with the colour of the modded lava where the particle spawns. Each handler takes the
 * constructor's level and its first three double arguments as the position. It asks
 * ModdedWaterTint.lavaAt for a packed RGB value and turns it into a Color. Both targets share one
 * constructor signature, and require = 0 lets loading go on if a field read is not found.
 */
package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.client.ModdedWaterTint;

import java.awt.Color;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Tint Particular's lava splash and foam particles with the colour of the modded lava at
 * their position; the original lava colour is kept when there is none.
 */
@Pseudo
@Mixin(targets = {
        "com.leclowndu93150.particular.particles.splashes.WaterSplashParticle",
        "com.leclowndu93150.particular.particles.splashes.WaterSplashFoamParticle"
})
public abstract class ParticularLavaColorMixin {

    // Only the read of WaterSplashParticle.LAVA_COLOR is wrapped, so the water colour path is
    // unchanged. The ordinals count double parameters only, so 0 to 2 select x, y and z and the
    // two floats are skipped.
    @ModifyExpressionValue(
            method = "<init>(Lnet/minecraft/client/multiplayer/ClientLevel;DDDFFLnet/minecraft/client/particle/SpriteSet;Z)V",
            require = 0,
            at = @At(value = "FIELD", target = "Lcom/leclowndu93150/particular/particles/splashes/WaterSplashParticle;LAVA_COLOR:Ljava/awt/Color;"))
    private Color icucore$splashColour(Color original,
                                       @Local(argsOnly = true) ClientLevel level,
                                       @Local(argsOnly = true, ordinal = 0) double x,
                                       @Local(argsOnly = true, ordinal = 1) double y,
                                       @Local(argsOnly = true, ordinal = 2) double z) {
        int rgb = ModdedWaterTint.lavaAt(level, x, y, z);
        // A non-negative value is a packed 0xRRGGBB colour: 0xFF8800 gives Color(255, 136, 0),
        // fully opaque. A negative value means no modded lava tint, so the constant is kept.
        return rgb >= 0 ? new Color(rgb) : original;
    }

    // Works like the splash handler, but for the foam particle's read of LAVA_FOAM_COLOR.
    @ModifyExpressionValue(
            method = "<init>(Lnet/minecraft/client/multiplayer/ClientLevel;DDDFFLnet/minecraft/client/particle/SpriteSet;Z)V",
            require = 0,
            at = @At(value = "FIELD", target = "Lcom/leclowndu93150/particular/particles/splashes/WaterSplashFoamParticle;LAVA_FOAM_COLOR:Ljava/awt/Color;"))
    private Color icucore$foamColour(Color original,
                                     @Local(argsOnly = true) ClientLevel level,
                                     @Local(argsOnly = true, ordinal = 0) double x,
                                     @Local(argsOnly = true, ordinal = 1) double y,
                                     @Local(argsOnly = true, ordinal = 2) double z) {
        int rgb = ModdedWaterTint.lavaAt(level, x, y, z);
        return rgb >= 0 ? new Color(rgb) : original;
    }
}
