package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Same deferral for Create's conductor checks (Train.updateConductors): deferred when called on a
 * train worker thread, run directly otherwise.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.content.trains.entity.Train")
public abstract class CreateTrainConductorsTakeTurnsMixin {

    /**
     * Both Create names stay unmapped with remap = false, and require = 0 skips this if
     * updateConductors is absent.
     */
    @WrapMethod(method = "updateConductors()V", require = 0, remap = false)
    private void icucore$onServerThread(Operation<Void> original) {
        // The lambda is only run later if deferral happened; otherwise the direct call below is
        // the only one.
        if (!ThreadedTrainsSafety.deferIfOnTrainWorker("conductor checks (Train.updateConductors)",
            () -> original.call())) {
            original.call();
        }
    }
}
