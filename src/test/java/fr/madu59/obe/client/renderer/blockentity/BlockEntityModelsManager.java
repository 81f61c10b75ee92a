// Test stand-in for OBE's model manager as the game has it with ICU Core's ObeModdedBedModelMixin merged in.
package fr.madu59.obe.client.renderer.blockentity;

import com.valdetor.icucore.client.ObeModdedBeds;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityModelsManager {
    private BlockEntityModelsManager() {}

    private static BakedModel modify$zza000$icucore$obeBedWithoutOwnModel(BakedModel originalModel, BlockState state) {
        return ObeModdedBeds.ownModelFor(state, originalModel);
    }
}
