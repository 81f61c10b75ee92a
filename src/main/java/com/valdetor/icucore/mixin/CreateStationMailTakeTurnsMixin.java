package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Same deferral for Create's station mail transfer: deferred when called on a train worker
 * thread, run directly otherwise.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.content.trains.station.GlobalStation")
public abstract class CreateStationMailTakeTurnsMixin {

    /**
     * No descriptor remapping, since the target is Create's own method; without Create, require =
     * 0 makes this a no-op.
     */
    @WrapMethod(method = "runMailTransfer()V", require = 0, remap = false)
    private void icucore$onServerThread(Operation<Void> original) {
        // False means the call was not deferred, so the transfer runs right here, once.
        if (!ThreadedTrainsSafety.deferIfOnTrainWorker("station mail transfer (GlobalStation.runMailTransfer)",
            () -> original.call())) {
            original.call();
        }
    }
}
