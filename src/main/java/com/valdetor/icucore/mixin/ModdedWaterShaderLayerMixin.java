package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;
import com.valdetor.icucore.client.IrisShaderIds;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// While an Iris shader pack is in use, move modded water from the solid layer into the
// translucent layer, and modded lava from the translucent layer into the solid layer.
@Mixin(ItemBlockRenderTypes.class)
public abstract class ModdedWaterShaderLayerMixin {

    /**
     * This adjusts the layer vanilla chose, and all other layers and fluid states pass through
     * untouched.
     */
    @Inject(method = "getRenderLayer(Lnet/minecraft/world/level/material/FluidState;)Lnet/minecraft/client/renderer/RenderType;",
            at = @At("RETURN"), cancellable = true, require = 0)
    private static void icucore$moddedWaterInWaterPass(
            FluidState state, CallbackInfoReturnable<RenderType> cir) {
        final RenderType layer = cir.getReturnValue();
        // Each swap requires the expected starting layer, so a fluid already placed elsewhere is
        // left alone. shaderPackInUse is checked last, only for matching states.
        if (layer == RenderType.solid() && IcuCoreMod.isModdedWater(state)
                && IrisShaderIds.shaderPackInUse()) {
            cir.setReturnValue(RenderType.translucent());
        } else if (layer == RenderType.translucent() && IcuCoreMod.isModdedLava(state)
                && IrisShaderIds.shaderPackInUse()) {
            cir.setReturnValue(RenderType.solid());
        }
    }
}
