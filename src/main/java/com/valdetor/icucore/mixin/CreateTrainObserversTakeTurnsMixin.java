package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Same deferral for Create's train observer inventory checks (Train.tickOccupiedObservers):
 * deferred when called on a train worker thread, run directly otherwise.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.content.trains.entity.Train")
public abstract class CreateTrainObserversTakeTurnsMixin {

    /**
     * Another mixin into the same Train class; both wrap separate methods, so they don't compete
     * for a target.
     */
    @WrapMethod(method = "tickOccupiedObservers(Lnet/minecraft/world/level/Level;)V", require = 0, remap = false)
    private void icucore$onServerThread(Level level, Operation<Void> original) {
        // The deferred lambda keeps the same level as the direct call would have used, so either
        // path passes identical arguments.
        if (!ThreadedTrainsSafety.deferIfOnTrainWorker("train observer inventory checks (Train.tickOccupiedObservers)",
            () -> original.call(level))) {
            original.call(level);
        }
    }
}
