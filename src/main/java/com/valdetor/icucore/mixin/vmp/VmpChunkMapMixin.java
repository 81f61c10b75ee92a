package com.valdetor.icucore.mixin.vmp;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.server.level.ChunkMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Widens the view distance read in {@code ChunkMap.getPlayers} by one chunk so
 * players watching edge chunks are included. {@code require=0} keeps this
 * inert when the field access isn't found.
 */
@Mixin(value = ChunkMap.class, priority = 1100)
public abstract class VmpChunkMapMixin {

    /**
     * Only the serverViewDistance value read inside getPlayers changes; the stored field keeps its
     * value.
     */
    @ModifyExpressionValue(
            method = "getPlayers(Lnet/minecraft/world/level/ChunkPos;Z)Ljava/util/List;",
            require = 0,
            at = @At(value = "FIELD", target = "Lnet/minecraft/server/level/ChunkMap;serverViewDistance:I")
    )
    private int icucore$vmpIncludeEdgeChunks(final int serverViewDistance) {
        // Example: a view distance of 10 is read as 11, so players one chunk beyond the usual
        // radius are returned too.
        return serverViewDistance + 1;
    }

}
