/*
 * Cancels the render call of two mods' bed block-entity renderers at its very start whenever
 * ObeModdedBeds.hideRenderer returns true for the bed being drawn; otherwise rendering continues
 * untouched. One handler is bound to both render signatures. If a renderer class or method is
 * absent, its injection is skipped.
 */
package com.valdetor.icucore.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valdetor.icucore.client.ObeModdedBeds;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Paired with ObeModdedBedMixin: skip the modded bed's own renderer when ObeModdedBeds says it
// should be hidden. require=0: the bed mods are optional.
@Pseudo
@Mixin(targets = {
        "com.aetherteam.aether.client.renderer.blockentity.SkyrootBedRenderer",
        "quek.undergarden.client.render.blockentity.DepthrockBedRender"
})
public abstract class ObeModdedBedRendererMixin {

    // @Coerce: one handler serves both bed block entity types.
    @Inject(method = {
            "render(Lcom/aetherteam/aether/blockentity/SkyrootBedBlockEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V",
            "render(Lquek/undergarden/block/entity/DepthrockBedBlockEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V"
    }, require = 0, at = @At("HEAD"), cancellable = true)
    private void icucore$obeBedHideRenderer(@Coerce BlockEntity bedBlockEntity,
                                            float partialTick, PoseStack poseStack,
                                            MultiBufferSource bufferSource, int packedLight,
                                            int packedOverlay, CallbackInfo ci) {
        // The decision is made on every call, so a bed hidden on one frame draws normally once
        // hideRenderer returns false; the other parameters are there only to match the target
        // signature.
        if (ObeModdedBeds.hideRenderer(bedBlockEntity)) ci.cancel();
    }
}
