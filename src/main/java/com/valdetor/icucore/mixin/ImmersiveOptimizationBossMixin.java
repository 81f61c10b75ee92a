package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.compat.BossActivity;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

// "Immersive Optimization" may skip ticks for some entities; entities involved in a boss fight
// always tick at full speed. require=0: companion mod, optional.
@Pseudo
@Mixin(targets = "net.conczin.immersive_optimization.TickScheduler")
public abstract class ImmersiveOptimizationBossMixin {

    @ModifyReturnValue(method = "shouldTick(Lnet/minecraft/world/entity/Entity;)Z", require = 0, at = @At("RETURN"))
    private boolean icucore$fightingBossesFullSpeed(boolean original, @Local(argsOnly = true) Entity entity) {
        // This can only turn a skip into a tick, never the reverse, and entities that already tick
        // never reach the boss lookup.
        return original || BossActivity.isFightingBoss(entity);
    }
}
