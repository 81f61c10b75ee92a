package com.valdetor.icucore.mixin;

import com.valdetor.icucore.AdvancementCheckOptimizer;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The inventory-change advancement re-check that {@link AdvancementCheckOptimizer} throttles: it is
 * dropped whenever shouldSkip says so. Held re-checks come back through here while catching up.
 */
@Mixin(InventoryChangeTrigger.class)
public abstract class InventoryChangeTriggerMixin {
    @Inject(method = "trigger(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/item/ItemStack;)V",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void icucore$skipRedundantCheck(ServerPlayer player, Inventory inventory, ItemStack stack, CallbackInfo ci) {
        if (AdvancementCheckOptimizer.shouldSkip(player, stack)) {
            ci.cancel();
        }
    }
}
