package com.valdetor.icucore.mixin;

import com.valdetor.icucore.client.IrisShaderIds;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Add the modded fluid block ids to Iris's block-state id map once it has been built.
// require=0: companion mod, optional.
@Pseudo
@Mixin(targets = "net.irisshaders.iris.shaderpack.materialmap.BlockMaterialMapping")
public abstract class IrisBlockIdsMixin {

    /**
     * This runs at RETURN, after Iris has built the map.
     */
    @Inject(method = "createBlockStateIdMap", at = @At("RETURN"), require = 0)
    private static void icucore$addModdedBlockIds(CallbackInfoReturnable<Object2IntMap<BlockState>> cir) {
        // The returned map object is handed to extend. The callback's return value is never
        // replaced.
        IrisShaderIds.extend(cir.getReturnValue());
    }
}
