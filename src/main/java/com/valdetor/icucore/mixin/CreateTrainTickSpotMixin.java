package com.valdetor.icucore.mixin;

import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import net.minecraft.world.level.Level;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Create's own train-tick spot, once per server level tick: in main-thread mode the railways are
 * ticked here, on the server thread, as normal Create does. {@link ThreadedTrainsSafety} keeps it
 * to the overworld and to main-thread mode.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.foundation.events.CommonEvents")
public abstract class CreateTrainTickSpotMixin {
    @Inject(method = "onServerWorldTick(Lnet/minecraft/world/level/Level;)V", at = @At("TAIL"), require = 0, remap = false)
    private static void icucore$tickTrainsOnServerThread(Level level, CallbackInfo ci) {
        ThreadedTrainsSafety.tickRailwaysIfMainThreadMode(level);
    }
}
