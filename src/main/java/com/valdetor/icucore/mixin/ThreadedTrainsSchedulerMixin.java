package com.valdetor.icucore.mixin;

import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import java.util.concurrent.Future;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Control Create: Threaded Trains' worker thread.
 *
 * ThreadedTrainsSafety decides each tick whether the work stays on the main thread; then
 * preTick is skipped and no worker future is kept. At postTick the wait for the worker
 * goes through ThreadedTrainsSafety.
 */
@Pseudo
@Mixin(targets = "de.mrjulsen.ctt.CreateThreadedTrains")
public abstract class ThreadedTrainsSchedulerMixin {

    /**
     * The target's static worker future; remap = false because the name is the mod's own, not a
     * game name.
     */
    @Shadow(remap = false)
    private static Future<?> future;

    @Inject(method = "preTick", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void icucore$trainThreadOnlyWhenWorthIt(MinecraftServer server, CallbackInfo ci) {
        // future is cleared before cancelling, so postTick never waits on an earlier tick's
        // worker.
        if (ThreadedTrainsSafety.useMainThreadThisTick(server)) {
            future = null;
            ci.cancel();
        }
    }

    @Inject(method = "postTick", at = @At("HEAD"), require = 0, remap = false)
    private static void icucore$waitWithoutFreezing(MinecraftServer server, CallbackInfo ci) {
        // On main-thread ticks future is null here. This runs at HEAD, before postTick's own body.
        ThreadedTrainsSafety.waitForWorker(server, future);
    }
}
