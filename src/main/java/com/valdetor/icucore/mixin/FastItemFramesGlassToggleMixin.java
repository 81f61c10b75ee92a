package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.compat.QuarkFrameBlocks;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Fast Item Frames toggles a frame block's "invisible" property on a shift-right-click. A glass
 * frame's visibility follows {@link QuarkFrameBlocks#glassState} instead, so the toggle never
 * fires for it. Optional target: no-op without Fast Item Frames.
 */
@Pseudo
@Mixin(targets = "fuzs.fastitemframes.world.level.block.ItemFrameBlock")
public abstract class FastItemFramesGlassToggleMixin {
    @WrapOperation(method = "useItemOn", require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;isSecondaryUseActive()Z"))
    private boolean icucore$glassNoInvisibleToggle(Player player, Operation<Boolean> original,
                                                   @Local(argsOnly = true) BlockState state) {
        return !QuarkFrameBlocks.isGlassBlock(state.getBlock()) && original.call(player);
    }
}
