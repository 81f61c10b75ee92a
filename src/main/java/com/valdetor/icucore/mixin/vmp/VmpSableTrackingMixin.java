package com.valdetor.icucore.mixin.vmp;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.compat.SableAccess;

import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Sable support for VMP's {@code NearbyEntityTracking}: entities are tracked
 * by their world chunk, and Sable plot chunks count as entity-ticking.
 * Only applied when Sable is loaded (see {@link VmpMixinPlugin}).
 */
@Pseudo
@Mixin(targets = {"com.ishland.vmp.common.playerwatching.NearbyEntityTracking"}, remap = false)
public abstract class VmpSableTrackingMixin {

    /**
     * Level of the last player seen in {@code handleTracker}; used by
     * {@code tickStaging}, which has no player to take it from.
     */
    @Unique
    private ServerLevel icucore$level;

    /**
     * Maps the entity's chunk to its world chunk via {@link SableAccess}.
     */
    @ModifyReturnValue(
            method = "getEntityChunkPos",
            require = 0,
            at = @At("RETURN")
    )
    private static ChunkPos icucore$shipWorldChunk(final ChunkPos original,
                                                   @Local(argsOnly = true) final Entity entity) {
        // The entity and VMP's computed chunk are passed to SableAccess, and its answer becomes
        // the result of every getEntityChunkPos call.
        return SableAccess.worldChunkOf(entity, original);
    }

    // Parameter order must match: the redirected call's receiver and argument come first, then
    // handleTracker's own arguments, which Redirect appends.
    @Redirect(
            method = "handleTracker",
            require = 0,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ChunkMap$DistanceManager;inEntityTickingRange(J)Z"
            )
    )
    private boolean icucore$plotChunksTick(final ChunkMap.DistanceManager distanceManager, final long chunkPos,
                                           final ChunkMap.DistanceManager distanceManagerArg,
                                           final ServerPlayer player, final boolean isPlayerPositionUpdated,
                                           final ChunkMap.TrackedEntity tracker) {
        final ServerLevel level = player.serverLevel();
        // Cached for tickStaging; it holds the level of whichever player was handled last.
        icucore$level = level;
        // Plot chunks count as ticking without asking the distance manager; all other chunks use
        // the normal check.
        return SableAccess.isPlotChunk(level, chunkPos) || distanceManager.inEntityTickingRange(chunkPos);
    }

    @Redirect(
            method = "tickStaging",
            require = 0,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ChunkMap$DistanceManager;inEntityTickingRange(J)Z"
            )
    )
    private boolean icucore$plotChunksTickStaging(final ChunkMap.DistanceManager distanceManager, final long chunkPos) {
        final ServerLevel level = icucore$level;
        // && binds tighter than ||, so before any handleTracker call the level is null and only
        // the distance manager decides.
        return level != null && SableAccess.isPlotChunk(level, chunkPos)
                || distanceManager.inEntityTickingRange(chunkPos);
    }
}
