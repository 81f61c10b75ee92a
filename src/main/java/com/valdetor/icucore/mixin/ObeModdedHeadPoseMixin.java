package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.client.ObeModdedHeads;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * OBE bakes a head's part tree once; Cataclysm's heads are put into their rest pose first, so the
 * baked jaw sits where the entity renderer would draw it. Optional target: no-op without OBE.
 */
@Pseudo
@Mixin(targets = "fr.madu59.obe.client.model.BlockEntityStateModel")
public abstract class ObeModdedHeadPoseMixin {
    @ModifyExpressionValue(method = "generateModel", require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/geom/EntityModelSet;bakeLayer(Lnet/minecraft/client/model/geom/ModelLayerLocation;)Lnet/minecraft/client/model/geom/ModelPart;"))
    private static ModelPart icucore$cataclysmHeadRestPose(ModelPart root,
                                                           @Local(argsOnly = true) ModelLayerLocation layer) {
        ObeModdedHeads.applyRestPose(layer, root);
        return root;
    }
}
