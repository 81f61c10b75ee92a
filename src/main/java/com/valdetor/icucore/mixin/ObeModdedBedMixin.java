package com.valdetor.icucore.mixin;

import com.valdetor.icucore.client.ObeModdedBeds;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Report each of these modded bed block entities to ObeModdedBeds as soon as it is created.
// @Pseudo with string targets: this compiles and loads with the bed mods absent.
@Pseudo
@Mixin(targets = {
        "com.aetherteam.aether.blockentity.SkyrootBedBlockEntity",
        "quek.undergarden.block.entity.DepthrockBedBlockEntity"
})
public abstract class ObeModdedBedMixin {

    // At TAIL the constructor has finished before the entity is reported. Only the (BlockPos,
    // BlockState) constructor is matched; with require = 0, other constructors go unreported.
    @Inject(method = "<init>(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V",
            at = @At("TAIL"), require = 0)
    private void icucore$obeBedSupported(BlockPos pos, BlockState state, CallbackInfo ci) {
        ObeModdedBeds.onCreated((BlockEntity)(Object)this);
    }
}
