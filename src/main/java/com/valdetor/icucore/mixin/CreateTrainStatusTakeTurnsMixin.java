package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Same deferral for Create's train status messages (TrainStatus.tick): deferred when called on a
 * train worker thread, run directly otherwise.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.content.trains.entity.TrainStatus")
public abstract class CreateTrainStatusTakeTurnsMixin {

    /**
     * Matched by full descriptor, tick taking a Level and returning void; require = 0 lets the
     * game load without Create.
     */
    @WrapMethod(method = "tick(Lnet/minecraft/world/level/Level;)V", require = 0, remap = false)
    private void icucore$onServerThread(Level level, Operation<Void> original) {
        // When deferred, the status tick runs later through ThreadedTrainsSafety; otherwise it
        // runs here, unchanged.
        if (!ThreadedTrainsSafety.deferIfOnTrainWorker("train status messages (TrainStatus.tick)",
            () -> original.call(level))) {
            original.call(level);
        }
    }
}
