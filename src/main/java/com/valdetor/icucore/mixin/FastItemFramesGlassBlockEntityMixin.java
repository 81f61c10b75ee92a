/*
 * Three hooks on one BlockEntity share the shadowed itemFrame field. The representation hook fills
 * it once, lazily, and the block-state and server-tick hooks act only after it is set. storedTag
 * holds saved frame data that is applied on first creation and then cleared.
 */
package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.valdetor.icucore.compat.QuarkFrameBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fast Item Frames keeps an item-frame entity inside its BlockEntity as the block's representation.
 * For Quark's glass frame blocks this creates the glass frame variant as that representation
 * (falling back to a plain item frame), reports the glass block state for whether the frame holds
 * an item, and ticks the frame's map on the server. Optional target: if Fast Item Frames isn't
 * installed, the mixin no-ops.
 */
@Pseudo
@Mixin(targets = "fuzs.fastitemframes.world.level.block.entity.ItemFrameBlockEntity")
public abstract class FastItemFramesGlassBlockEntityMixin extends BlockEntity {

    /**
     * Stays null until a representation is built; once it is non-null, the representation hook no
     * longer intercepts and the original method runs.
     */
    @Shadow
    private ItemFrame itemFrame;

    /**
     * Saved frame data, applied only on the server side and cleared after the first creation on
     * either side.
     */
    @Shadow
    private CompoundTag storedTag;

    protected FastItemFramesGlassBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    /**
     * Shadowed, so this body never runs; the throw only gives the stub a body.
     */
    @Shadow
    private void initItemFrame(ItemFrame itemFrame, CompoundTag tag) {
        throw new AssertionError();
    }

    @Inject(method = "getEntityRepresentation(Z)Lnet/minecraft/world/entity/decoration/ItemFrame;",
        require = 0, at = @At("HEAD"), cancellable = true)
    private void icucore$glassFrameRepresentation(boolean fromClient, CallbackInfoReturnable<ItemFrame> ci) {
        // Creation needs a level, so the hook waits for one. Non-glass blocks return early and get
        // the original representation.
        if (itemFrame == null && hasLevel()) {
            Block block = getBlockState().getBlock();
            if (!QuarkFrameBlocks.isGlassBlock(block)) return;
            ItemFrame frame = QuarkFrameBlocks.createGlassFrame(getLevel(), block);
            if (frame == null) {
                // Used when Quark's glass frame can't be created; if this also returns null, the
                // original method runs.
                frame = EntityType.ITEM_FRAME.create(getLevel());
                if (frame == null) return;
            }
            // Client-side representations skip loading the stored data and the shiny flag.
            if (!fromClient) {
                initItemFrame(frame, storedTag);
                QuarkFrameBlocks.applyShiny(frame, block);
            }
            storedTag = null;
            itemFrame = frame;
            // Setting the return value cancels the original method, so it never builds its own
            // plain frame.
            ci.setReturnValue(frame);
        }
    }

    @ModifyReturnValue(
        method = "getUpdatedBlockState()Lnet/minecraft/world/level/block/state/BlockState;",
        require = 0, at = @At("RETURN"))
    private BlockState icucore$glassFrameState(BlockState original) {
        if (itemFrame != null && QuarkFrameBlocks.isGlassBlock(original.getBlock())) {
            // The second argument is true when the frame holds a non-empty item.
            return QuarkFrameBlocks.glassState(original, !itemFrame.getItem().isEmpty());
        }
        return original;
    }

    @Inject(method = "serverTick()V", require = 0, at = @At("TAIL"))
    private void icucore$glassFrameMaps(CallbackInfo ci) {
        // Runs after the original tick, only on the server and only for glass blocks with a frame
        // already built.
        if (itemFrame != null && level instanceof ServerLevel serverLevel
            && QuarkFrameBlocks.isGlassBlock(getBlockState().getBlock())) {
            QuarkFrameBlocks.tickGlassFrameMap(serverLevel, itemFrame);
        }
    }
}
