/*
 * Registers six modded chest block entity types and gives each a different client renderer. It
 * also sets one Flywheel visualizer for vanilla chests and a second for one modded type, then
 * boots with vanillin and flywheel, starts a server and logs in. It checks the one-line report of
 * which types got the chest visual and why the rest were left out. Only the accepted type then
 * shares the vanilla chest's visualizer, while the claimed type keeps its own.
 * ModdedChestVisuals.materialFor returns a renderer's material only for the accepted type.
 */
package com.valdetor.icucore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valdetor.icucore.TestGame;
import com.valdetor.icucore.mixin.ChestRendererMaterialAccessor;

import dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.AbstractChestBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 24: modded chests drawn by Vanillin's chest visual, when that is safe. */
class ModdedChestVisualsTest {
    /**
     * An atlas other than Sheets.CHEST_SHEET; the atlas chest uses it and is reported as "texture
     * not on the chest sheet".
     */
    private static final ResourceLocation OTHER_SHEET = ResourceLocation.parse("testmod:textures/atlas/other.png");

    @TempDir
    Path game;

    /** A plain chest renderer with its own texture; it implements the accessor as Mixin's invoker would. */
    static class TexturedChestRenderer<T extends BlockEntity> extends ChestRenderer<T> implements ChestRendererMaterialAccessor {
        /**
         * One material is returned for every entity and chest type, so single, left and right
         * halves all share this texture.
         */
        private final Material material;

        TexturedChestRenderer(ResourceLocation atlas, String texture) {
            material = new Material(atlas, ResourceLocation.parse(texture));
        }

        @Override protected Material getMaterial(T blockEntity, ChestType chestType) {
            return material;
        }

        @SuppressWarnings("unchecked")
        @Override public Material icucore$getMaterial(BlockEntity blockEntity, ChestType chestType) {
            return getMaterial((T) blockEntity, chestType);
        }
    }

    /** A renderer that draws its own chest shape. */
    static final class ShapedChestRenderer<T extends BlockEntity> extends TexturedChestRenderer<T> {
        ShapedChestRenderer() {
            super(Sheets.CHEST_SHEET, "testmod:entity/chest/shaped");
        }

        /**
         * An empty render override is what the report calls "draws its own shape", though the
         * material still lies on the chest sheet.
         */
        @Override public void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                int packedLight, int packedOverlay) {
        }
    }

    /**
     * A plain BlockEntity rather than a ChestBlockEntity; its type is reported with "no lid".
     */
    static final class Lidless extends BlockEntity {
        Lidless(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }
    }

    @Test
    void safeChestsGetTheChestVisual() throws Exception {
        BlockEntityType<?> oak = chest("testmod:oak_chest");
        // The block needs the type to create entities and the type needs the block in its valid
        // set, so the reference is filled after the block exists and read only later.
        AtomicReference<BlockEntityType<Lidless>> lidless = new AtomicReference<>();
        Block lidlessChest = TestGame.register(BuiltInRegistries.BLOCK, "testmod:lidless_chest", new AbstractChestBlock<Lidless>(BlockBehaviour.Properties.of()) {
            @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return lidless.get().create(pos, state);
            }
        });
        lidless.set(TestGame.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "testmod:lidless_chest",
                new BlockEntityType<>((pos, state) -> new Lidless(lidless.get(), pos, state), Set.of(lidlessChest))));
        BlockEntityType<?> boxed = chest("testmod:boxed_chest");
        BlockEntityType<?> shaped = chest("testmod:shaped_chest");
        BlockEntityType<?> elsewhere = chest("testmod:atlas_chest");
        BlockEntityType<?> claimed = chest("testmod:claimed_chest");
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("vanillin", "flywheel"), true);
        BlockEntityRenderDispatcher renderers = Launcher.client.getBlockEntityRenderDispatcher();
        renderers.register(oak, new TexturedChestRenderer<>(Sheets.CHEST_SHEET, "testmod:entity/chest/oak"));
        renderers.register(lidless.get(), new TexturedChestRenderer<>(Sheets.CHEST_SHEET, "testmod:entity/chest/lidless"));
        // A lambda renderer is not a ChestRenderer, which the report gives as the reason for the
        // boxed chest.
        renderers.register(boxed, (BlockEntityRenderer<BlockEntity>) (be, partialTick, pose, buffers, light, overlay) -> { });
        renderers.register(shaped, new ShapedChestRenderer<>());
        renderers.register(elsewhere, new TexturedChestRenderer<>(OTHER_SHEET, "testmod:chest/atlas"));
        // This renderer qualifies as well; the claimed chest is kept out only because another
        // visualizer is set for it below.
        renderers.register(claimed, new TexturedChestRenderer<>(Sheets.CHEST_SHEET, "testmod:entity/chest/claimed"));
        // What Vanillin and another mod registered with Flywheel.
        BlockEntityVisualizer<?> chestVisual = new BlockEntityVisualizer<>() { };
        BlockEntityVisualizer<?> otherVisual = new BlockEntityVisualizer<>() { };
        // chestVisual plays Vanillin's chest visual for vanilla chests, and otherVisual a
        // different mod's claim on the claimed type.
        VisualizerRegistry.setVisualizer(BlockEntityType.CHEST, chestVisual);
        VisualizerRegistry.setVisualizer(claimed, otherVisual);
        Launcher.startServer();
        Launcher.login("Alex");

        // The claimed chest is in neither list: a type that already has a visualizer is left out
        // of the report.
        assertEquals("[ICU] modded chests in Vanillin: 1 type(s) [testmod:oak_chest]; left to their own renderer: "
                + "[testmod:lidless_chest (no lid), testmod:boxed_chest (not a chest renderer), testmod:shaped_chest (draws its own shape), "
                + "testmod:atlas_chest (texture not on the chest sheet)]", log.line("[ICU] modded chests in Vanillin"));
        // The accepted type gets the very visualizer instance registered for vanilla chests.
        assertSame(chestVisual, VisualizerRegistry.getVisualizer(oak));
        assertSame(otherVisual, VisualizerRegistry.getVisualizer(claimed));
        // Material equality is by atlas and texture, so this shows the oak renderer's own material
        // is handed back.
        assertEquals(new Material(Sheets.CHEST_SHEET, ResourceLocation.parse("testmod:entity/chest/oak")),
                ModdedChestVisuals.materialFor(oak.create(BlockPos.ZERO, null), ChestType.SINGLE));
        // Even with a qualifying renderer, the claimed type gets null, so materialFor answers only
        // for types taken into the chest visual.
        assertNull(ModdedChestVisuals.materialFor(claimed.create(BlockPos.ZERO, null), ChestType.SINGLE));
        // Vanilla chests are not among the modded types, so they get null too.
        assertNull(ModdedChestVisuals.materialFor(BlockEntityType.CHEST.create(BlockPos.ZERO, null), ChestType.SINGLE));
        Launcher.stopServer();
    }

    /** A mod's chest: its block and block entity type. */
    private static BlockEntityType<?> chest(String id) {
        // ChestBlock takes type::get as a supplier, which is read only after set() below fills it,
        // so the block and type can refer to each other.
        AtomicReference<BlockEntityType<ChestBlockEntity>> type = new AtomicReference<>();
        Block block = TestGame.register(BuiltInRegistries.BLOCK, id, new ChestBlock(BlockBehaviour.Properties.of(), type::get));
        type.set(TestGame.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id,
                new BlockEntityType<>((pos, state) -> new ChestBlockEntity(type.get(), pos, state), Set.of(block))));
        return type.get();
    }
}
