package com.valdetor.icucore.mixin;

import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Create's own train-tick spot, its listener for each level's {@link LevelTickEvent.Post}: in
 * main-thread mode the railways are ticked here, on the server thread, as normal Create does.
 * {@link ThreadedTrainsSafety} keeps it to the overworld and to main-thread mode.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.foundation.events.CommonEvents")
public abstract class CreateTrainTickSpotMixin {
    @Inject(method = "onServerWorldTick(Lnet/neoforged/neoforge/event/tick/LevelTickEvent$Post;)V", at = @At("TAIL"), require = 0, remap = false)
    private static void icucore$tickTrainsOnServerThread(LevelTickEvent.Post event, CallbackInfo ci) {
        ThreadedTrainsSafety.tickRailwaysIfMainThreadMode(event.getLevel());
    }
}
