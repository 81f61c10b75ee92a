package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Create's schedule tick: when it is called on a train worker thread it is deferred through
 * {@link ThreadedTrainsSafety}; otherwise it runs directly.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.content.trains.schedule.ScheduleRuntime")
public abstract class CreateScheduleRuntimeTakeTurnsMixin {

    /**
     * remap = false keeps the method name as written, since it is Create's own; require = 0 lets
     * the game load without Create.
     */
    @WrapMethod(method = "tick(Lnet/minecraft/world/level/Level;)V", require = 0, remap = false)
    private void icucore$onServerThread(Level level, Operation<Void> original) {
        // A true result means the tick was handed off. False means this is not a train worker, so
        // it runs here immediately.
        if (!ThreadedTrainsSafety.deferIfOnTrainWorker("schedules (ScheduleRuntime.tick)",
            () -> original.call(level))) {
            original.call(level);
        }
    }
}
