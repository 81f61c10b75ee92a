package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Keep Particular's splash particles alive on modded water and lava.
 *
 * Every fluid tag check in their tick() is patched here so that modded water counts
 * as water and modded lava as lava.
 */
@Pseudo
@Mixin(targets = {
        "com.leclowndu93150.particular.particles.splashes.WaterSplashParticle",
        "com.leclowndu93150.particular.particles.splashes.WaterSplashRingParticle",
        "com.leclowndu93150.particular.particles.splashes.WaterSplashEmitterParticle"
})
public abstract class ParticularSplashLifetimeMixin {

    // Wraps the tag overload FluidState.is(TagKey), not the Fluid overload. require = 0 lets a
    // class whose tick has no such call stay unpatched.
    @WrapOperation(
            method = "tick",
            require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/material/FluidState;is(Lnet/minecraft/tags/TagKey;)Z"))
    private boolean icucore$moddedWaterCountsAsWater(FluidState state, TagKey<Fluid> tag, Operation<Boolean> original) {
        // Tags are compared by identity with the FluidTags constants, so any other tag keeps its
        // original result. Short-circuiting skips the modded checks when the original already
        // matched.
        return original.call(state, tag)
                || (tag == FluidTags.WATER && IcuCoreMod.isModdedWater(state))
                || (tag == FluidTags.LAVA && IcuCoreMod.isModdedLava(state));
    }
}
