package com.valdetor.icucore.mixin;

import com.valdetor.icucore.client.ModdedWaterTint;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link ModdedWaterTint} supply the water colour at a position. A negative tint means no
 * override, and the original biome-blended calculation runs.
 */
@Mixin(BiomeColors.class)
public abstract class BiomeWaterColorMixin {

    /**
     * Running at HEAD lets an override skip the biome blending entirely, and require = 0 keeps
     * loading going if the method can't be matched.
     */
    @Inject(method = "getAverageWaterColor", at = @At("HEAD"), cancellable = true, require = 0)
    private static void icucore$moddedWaterColor(BlockAndTintGetter level, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        int tint = ModdedWaterTint.at(level, pos);
        // Zero is a valid colour, so only negative values mean no override.
        if (tint >= 0) cir.setReturnValue(tint);
    }
}
