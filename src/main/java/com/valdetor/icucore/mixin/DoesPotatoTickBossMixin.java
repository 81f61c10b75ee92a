package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.compat.BossActivity;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Entities that {@link BossActivity} reports as fighting a boss stay tickable even where Does
 * Potato Tick would skip them. Optional target: the mixin no-ops without Does Potato Tick.
 */
@Pseudo
@Mixin(targets = "me.kall.doespotatotick.DoesPotatoTick")
public abstract class DoesPotatoTickBossMixin {

    /**
     * Applied at every return of isTickable, so each of its exits is covered.
     */
    @ModifyReturnValue(
        method = "isTickable(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/server/level/ServerLevel;)Z",
        at = @At("RETURN"),
        require = 0)
    private static boolean icucore$fightingBossesTick(boolean original, @Local(argsOnly = true) Entity entity) {
        // Can only add ticking: an entity Does Potato Tick already ticks is never skipped here.
        return original || BossActivity.isFightingBoss(entity);
    }
}
