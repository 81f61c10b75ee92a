// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.ChestType;

public final class Sheets {
    public static final ResourceLocation CHEST_SHEET = ResourceLocation.withDefaultNamespace("textures/atlas/chest.png");

    private Sheets() {}

    /** The vanilla chest texture for a chest block entity and half. */
    public static Material chooseMaterial(BlockEntity blockEntity, ChestType chestType, boolean holiday) {
        String base = holiday ? "christmas" : blockEntity.getType() == BlockEntityType.TRAPPED_CHEST ? "trapped"
                : blockEntity.getType() == BlockEntityType.ENDER_CHEST ? "ender" : "normal";
        String half = chestType == ChestType.LEFT ? "_left" : chestType == ChestType.RIGHT ? "_right" : "";
        return new Material(CHEST_SHEET, ResourceLocation.withDefaultNamespace("entity/chest/" + base + half));
    }
}
