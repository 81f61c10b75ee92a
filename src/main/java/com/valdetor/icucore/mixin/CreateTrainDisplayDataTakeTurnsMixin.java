package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Same deferral for Create's display-board data refresh: deferred when called on a train worker
 * thread, run directly otherwise.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.content.trains.display.GlobalTrainDisplayData")
public abstract class CreateTrainDisplayDataTakeTurnsMixin {

    /**
     * The target method is static, so the wrapper is static too and has no instance to capture.
     */
    @WrapMethod(method = "refresh()V", require = 0, remap = false)
    private static void icucore$onServerThread(Operation<Void> original) {
        // If not on a train worker this returns false and the refresh runs directly on the calling
        // thread.
        if (!ThreadedTrainsSafety.deferIfOnTrainWorker("display-board data (GlobalTrainDisplayData.refresh)",
            () -> original.call())) {
            original.call();
        }
    }
}
