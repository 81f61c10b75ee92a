package com.valdetor.icucore.mixin;

import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.resources.model.Material;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for ChestRenderer's getMaterial, which picks the chest texture for a block entity and
 * chest type.
 */
@Mixin(ChestRenderer.class)
public interface ChestRendererMaterialAccessor {
    /**
     * Exposes getMaterial on any ChestRenderer cast to this interface; the icucore$ prefix keeps
     * the name from clashing with ChestRenderer's own members.
     */
    @Invoker("getMaterial")
    Material icucore$getMaterial(BlockEntity blockEntity, ChestType chestType);
}
