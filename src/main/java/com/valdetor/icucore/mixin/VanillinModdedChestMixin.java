/*
 * Each Vanillin chest visual chooses its material once, while it is being built, so the modded
 * lookup runs once per visual and not once per frame.
 */
package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.client.ModdedChestVisuals;

import net.minecraft.client.resources.model.Material;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Vanillin's chest visual picks its texture with Sheets.chooseMaterial. A modded chest handed to it
 * by {@link ModdedChestVisuals} gets its own texture instead. Optional target: no-op without Vanillin.
 */
@Pseudo
@Mixin(targets = "dev.engine_room.vanillin.visuals.ChestVisual")
public abstract class VanillinModdedChestMixin {
    /**
     * With require = 0, zero matches of this call in the constructor are not an error, and the
     * wrap just does nothing.
     */
    @WrapOperation(method = "<init>", require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/Sheets;chooseMaterial(Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/level/block/state/properties/ChestType;Z)Lnet/minecraft/client/resources/model/Material;"))
    private Material icucore$moddedChestMaterial(BlockEntity blockEntity, ChestType chestType, boolean holiday,
                                                 Operation<Material> original) {
        // The holiday flag is not passed on, so a modded chest keeps its own texture whatever the
        // holiday choice would have been.
        Material own = ModdedChestVisuals.materialFor(blockEntity, chestType);
        // Null means the chest is not one of the modded chests handed over, and the original call
        // then runs with its arguments unchanged.
        return own != null ? own : original.call(blockEntity, chestType, holiday);
    }
}
