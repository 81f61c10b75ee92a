/*
 * Makes the menu being initialised visible through AdvancementCheckOptimizer.OPENING_MENU for the
 * length of initMenu.
 */
package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.AdvancementCheckOptimizer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Publish the menu being initialised in AdvancementCheckOptimizer.OPENING_MENU while
 * ServerPlayer.initMenu runs, restoring the outer value afterwards.
 */
@Mixin(ServerPlayer.class)
public abstract class PlayerMenuOpenContextMixin {
    @WrapMethod(method = "initMenu", require = 0)
    private void icucore$markMenuOpening(AbstractContainerMenu menu, Operation<Void> original) {
        // Saving the previous value lets nested initMenu calls each see their own menu and then
        // restore the outer one.
        AbstractContainerMenu outer = AdvancementCheckOptimizer.OPENING_MENU.get();
        AdvancementCheckOptimizer.OPENING_MENU.set(menu);
        try {
            original.call(menu);
        } finally {
            // Runs in finally, so even if initMenu throws, the menu is not left published after
            // the call.
            AdvancementCheckOptimizer.OPENING_MENU.set(outer);
        }
    }
}
