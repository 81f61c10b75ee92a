/*
 * Reruns VMP's nearby-entity tick after a player leaves, using three fields on the same VMP
 * instance. The tick hooks save the distance manager and mark when a tick is running, and
 * removePlayer sets a flag. The next removeEntityTracker clears that flag and calls tick again,
 * but only if a manager has been seen and no tick is in progress.
 */
package com.valdetor.icucore.mixin.vmp;

import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After a player is removed, reruns VMP's {@code NearbyEntityTracking.tick}
 * with the last seen distance manager once the entity tracker has been
 * removed, unless a tick is already in progress.
 *
 * {@code require=0} keeps these hooks inert when the targets aren't found.
 */
@Pseudo
@Mixin(targets = "com.ishland.vmp.common.playerwatching.NearbyEntityTracking", remap = false)
public abstract class VmpNearbyEntityTrackingMixin {

    /**
     * Lets the injected code call VMP's tick directly, and that call passes through the tick hooks
     * below.
     */
    @Shadow
    public abstract void tick(ChunkMap.DistanceManager distanceManager);

    /**
     * Null until the first tick, so no rerun can happen before then.
     */
    @Unique
    private ChunkMap.DistanceManager icucore$lastDistanceManager;

    @Unique
    private boolean icucore$playerRemoved;

    /**
     * Set from the start to the return of tick, so the rerun never nests inside a running tick.
     */
    @Unique
    private boolean icucore$ticking;

    @Inject(
            method = "tick",
            require = 0,
            at = @At("HEAD")
    )
    private void icucore$tickStart(final ChunkMap.DistanceManager distanceManager, final CallbackInfo ci) {
        this.icucore$lastDistanceManager = distanceManager;
        this.icucore$ticking = true;
    }

    @Inject(
            method = "tick",
            require = 0,
            at = @At("RETURN")
    )
    private void icucore$tickEnd(final ChunkMap.DistanceManager distanceManager, final CallbackInfo ci) {
        this.icucore$ticking = false;
    }

    @Inject(
            method = "removePlayer",
            require = 0,
            at = @At("HEAD")
    )
    private void icucore$markPlayerRemoved(final ServerPlayer player, final CallbackInfo ci) {
        // The flag stays set until the next removeEntityTracker, whichever tracker that call
        // removes.
        this.icucore$playerRemoved = true;
    }

    @Inject(
            method = "removeEntityTracker",
            require = 0,
            at = @At("TAIL")
    )
    private void icucore$tickAfterPlayerRemoved(final ChunkMap.TrackedEntity tracker, final CallbackInfo ci) {
        // Tracker removals that don't follow a player removal do nothing here.
        if (!this.icucore$playerRemoved) {
            return;
        }
        // Cleared before the call, so one player removal causes at most one rerun.
        this.icucore$playerRemoved = false;

        if (this.icucore$lastDistanceManager != null && !this.icucore$ticking) {
            this.tick(this.icucore$lastDistanceManager);
        }
    }
}
