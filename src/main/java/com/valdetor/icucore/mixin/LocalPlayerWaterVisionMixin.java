/*
 * Wraps every isEyeInFluid call in the client player's aiStep and getWaterVision, so a water query
 * also succeeds when IcuCoreMod classifies the eye's fluid type as modded water.
 */
package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Widen the client player's eye-in-water checks so water vision also applies when the eye is in
// a modded water.
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerWaterVisionMixin {

    @WrapOperation(method = {"aiStep", "getWaterVision"}, require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;isEyeInFluid(Lnet/minecraft/tags/TagKey;)Z"))
    private boolean icucore$moddedWaterVision(LocalPlayer self, TagKey<Fluid> tag, Operation<Boolean> original) {
        // The vanilla check runs first, and the fluid type is looked up only when it fails; a
        // query for any other tag, such as lava, returns exactly what vanilla answered.
        return original.call(self, tag)
                || (tag == FluidTags.WATER && IcuCoreMod.isModdedWaterType(self.getEyeInFluidType()));
    }
}
