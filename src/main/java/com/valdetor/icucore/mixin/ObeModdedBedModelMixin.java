package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.client.ObeModdedBeds;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * OBE composes a baked bed with the block's own model. For a modded bed registered by
 * {@link ObeModdedBeds} that model only lends its particle icon, so its own quads are not drawn
 * twice. Optional target: no-op without OBE.
 */
@Pseudo
@Mixin(targets = "fr.madu59.obe.client.renderer.blockentity.BlockEntityModelsManager")
public abstract class ObeModdedBedModelMixin {
    @ModifyVariable(method = "getBlockModel", at = @At("HEAD"), argsOnly = true, require = 0)
    private static BakedModel icucore$obeBedWithoutOwnModel(BakedModel originalModel,
                                                            @Local(argsOnly = true) BlockState state) {
        return ObeModdedBeds.ownModelFor(state, originalModel);
    }
}
