/*
 * Registers Fast Item Frames' frame blocks and block entity plus Quark's frame items and entities,
 * then boots with both mods and checks QuarkFrameBlocks end to end. The two glass frame blocks
 * join Fast Item Frames' item map and block entity, and the startup report is compared word for
 * word. The test then covers which frames turn into blocks, the glass block state, the shine flag
 * on Quark's entity, and map redraws. Last, the config switch turns conversion off for Quark's
 * frames only. QuarkFramesOffTest reuses the registration helper with the glass items left out.
 */
package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetor.icucore.TestGame;

import fuzs.fastitemframes.world.level.block.ItemFrameBlock;
import fuzs.fastitemframes.world.level.block.entity.ItemFrameBlockEntity;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.violetmoon.quark.content.building.entity.GlassItemFrame;
import org.violetmoon.quark.content.building.module.GlassItemFrameModule;

/** Job 11: Quark's glass frames as Fast Item Frames blocks. */
class QuarkFrameBlocksTest {
    @TempDir
    Path game;

    @Test
    void glassFrameBlocksConversionStateShineAndMaps() throws Exception {
        // These registrations must happen before boot, since the glass blocks are added to Fast
        // Item Frames' item map and block entity during startup.
        registerFastItemFramesAndQuark(true);
        Block sign = TestGame.register(BuiltInRegistries.BLOCK, "testmod:oak_sign", new Block(BlockBehaviour.Properties.of()));
        // Putting the modded sign in minecraft:signs lets the test check that a frame hung on a
        // sign stays an entity.
        TestGame.tag(game, "block", "minecraft:signs", "testmod:oak_sign");
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("quark", "fastitemframes"), false);
        MinecraftServer server = Launcher.startServer();

        Block glass = BuiltInRegistries.BLOCK.get(QuarkFrameBlocks.GLASS_ID);
        Block glowing = BuiltInRegistries.BLOCK.get(QuarkFrameBlocks.GLOWING_ID);
        assertTrue(glass instanceof ItemFrameBlock && glowing instanceof ItemFrameBlock);
        // BY_ITEM maps Quark's glass frame item to the glass block, so placing that item yields
        // the block.
        assertSame(glass, ItemFrameBlock.BY_ITEM.get(GlassItemFrameModule.glassFrame));
        assertTrue(QuarkFrameBlocks.isGlassBlock(glowing));
        BlockEntityType<?> frames = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ItemFrameBlockEntity.ID);
        // Fast Item Frames' block entity type must accept both glass block states, or the blocks
        // could not hold an item.
        assertTrue(frames.isValid(glass.defaultBlockState()) && frames.isValid(glowing.defaultBlockState()));
        // The whole report line is compared exactly, so any change to its wording or hook list
        // must be mirrored here.
        assertEquals("[ICU] Quark frames as blocks: on (glass + dyed); blocks icu_core:glass_item_frame + "
                + "icu_core:glowing_glass_item_frame in Fast Item Frames' block entity yes; hooks: glass item MISSING, "
                + "representation MISSING, frame hidden with item MISSING, maps MISSING, shift-click MISSING, "
                + "conversion MISSING, dyed colour MISSING", log.line("[ICU] Quark frames as blocks"));

        // Conversion: a glass frame on a solid block becomes the block; on a sign or on nothing it stays an entity.
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(0, 64, 0);
        // Stone goes south of pos; a frame facing north hangs on the block behind it, which is
        // this stone.
        level.setBlock(pos.relative(Direction.SOUTH), Blocks.STONE.defaultBlockState(), 3);
        // The sign sits at z 1, directly behind a north-facing frame at (10, 64, 0).
        level.setBlock(new BlockPos(10, 64, 1), sign.defaultBlockState(), 3);
        ItemFrame glassFrame = frame(level, "quark:glass_frame", pos, Direction.NORTH);
        // Backed by stone, the glass frame keeps the proposed glass block.
        assertSame(glass, QuarkFrameBlocks.filterConversion(glass, glassFrame, level));
        // Backed by the tagged sign, the conversion returns null and the frame stays an entity.
        assertNull(QuarkFrameBlocks.filterConversion(glass, frame(level, "quark:glass_frame", new BlockPos(10, 64, 0), Direction.NORTH), level));
        // Nothing stands behind (20, 64, 0), so this frame also stays an entity.
        assertNull(QuarkFrameBlocks.filterConversion(glass, frame(level, "quark:glass_frame", new BlockPos(20, 64, 0), Direction.NORTH), level));
        ItemFrame vanilla = frame(level, "minecraft:item_frame", new BlockPos(20, 64, 0), Direction.NORTH);
        // A vanilla frame is passed through: the block it was offered comes back unchanged.
        assertSame(Blocks.STONE, QuarkFrameBlocks.filterConversion(Blocks.STONE, vanilla, level));

        // The glass state: hidden while it holds an item, never dyed.
        BlockState dyed = glass.defaultBlockState().setValue(ItemFrameBlock.DYED, true).setValue(ItemFrameBlock.INVISIBLE, false);
        // glassState with an item held sets INVISIBLE and clears DYED, even when the input state
        // was dyed and visible.
        BlockState holding = QuarkFrameBlocks.glassState(dyed, true);
        assertTrue(holding.getValue(ItemFrameBlock.INVISIBLE));
        assertFalse(holding.getValue(ItemFrameBlock.DYED));
        // Without an item the frame becomes visible again.
        assertFalse(QuarkFrameBlocks.glassState(holding, false).getValue(ItemFrameBlock.INVISIBLE));

        // Quark's entity for the block: shiny for the glowing block only.
        GlassItemFrame shiny = (GlassItemFrame) QuarkFrameBlocks.createGlassFrame(level, glowing);
        // An entity created for the glowing block starts shiny.
        assertTrue(shiny.isShiny());
        // A block that is not a glass frame leaves the flag as it is; the plain glass block clears
        // it.
        QuarkFrameBlocks.applyShiny(shiny, Blocks.STONE);
        assertTrue(shiny.isShiny());
        QuarkFrameBlocks.applyShiny(shiny, glass);
        assertFalse(shiny.isShiny());

        // A held map is redrawn from the frame every 100 ticks (every tick with Quark's flag); a locked one never.
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        // Map id 7 ties this stack to the saved data named "map_7" below.
        map.set("map_id", 7);
        MapItemSavedData data = level.getDataStorage().computeIfAbsent(MapItemSavedData.factory(), "map_7");
        glassFrame.setItem(map);
        // The first call draws the map at game time 0 from the frame's position.
        QuarkFrameBlocks.tickGlassFrameMap(level, glassFrame);
        assertEquals(0, data.lastDrawnAt());
        assertEquals(pos, data.lastDrawnFrom());
        server.tick(1);
        QuarkFrameBlocks.tickGlassFrameMap(level, glassFrame);
        // One tick later nothing is redrawn, because 100 ticks have not passed since the last
        // draw.
        assertEquals(0, data.lastDrawnAt());
        GlassItemFrameModule.glassItemFramesUpdateMapsEveryTick = true;
        QuarkFrameBlocks.tickGlassFrameMap(level, glassFrame);
        // With Quark's every-tick flag on, the map is redrawn at game time 1.
        assertEquals(1, data.lastDrawnAt());
        data.locked = true;
        server.tick(1);
        QuarkFrameBlocks.tickGlassFrameMap(level, glassFrame);
        // A locked map is not redrawn, so the last draw stays at time 1.
        assertEquals(1, data.lastDrawnAt());
        // The held stack's entity representation points back to the frame that holds it.
        assertSame(glassFrame, glassFrame.getItem().getEntityRepresentation());

        // With quark_frames_as_blocks off Quark's frames stay entities; other frames still convert.
        TestGame.config("[performance]\nquark_frames_as_blocks = false\n");
        // With the switch off even a stone-backed glass frame stays an entity, and Quark's dyed
        // frame does too, while the vanilla frame still gets its block.
        assertNull(QuarkFrameBlocks.filterConversion(glass, glassFrame, level));
        assertNull(QuarkFrameBlocks.filterConversion(Blocks.STONE, frame(level, "quark:dyed_item_frame", pos, Direction.NORTH), level));
        assertSame(Blocks.STONE, QuarkFrameBlocks.filterConversion(Blocks.STONE, vanilla, level));
        Launcher.stopServer();
    }

    /** What Fast Item Frames and Quark register before ICU Core: frame blocks, their block entity, frame items and entities. */
    static void registerFastItemFramesAndQuark(boolean quarkGlassFrames) {
        // The glow frame block needs an item to map from, and this test registers one under the
        // vanilla id.
        Item glowItem = TestGame.register(BuiltInRegistries.ITEM, "minecraft:glow_item_frame", new Item(new Item.Properties()));
        Block frame = TestGame.register(BuiltInRegistries.BLOCK, "fastitemframes:item_frame", new ItemFrameBlock(Items.ITEM_FRAME, BlockBehaviour.Properties.of()));
        Block glow = TestGame.register(BuiltInRegistries.BLOCK, "fastitemframes:glow_item_frame", new ItemFrameBlock(glowItem, BlockBehaviour.Properties.of()));
        // The block entity starts valid only for the two Fast Item Frames blocks; the assertions
        // on the block entity expect the glass blocks to be added at boot.
        TestGame.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ItemFrameBlockEntity.ID.toString(),
                new BlockEntityType<>(ItemFrameBlockEntity::new, Set.of(frame, glow)));
        // Passing false skips the two glass frame items, which is how QuarkFramesOffTest boots
        // with Quark's glass frames off.
        if (quarkGlassFrames) {
            GlassItemFrameModule.glassFrame = TestGame.register(BuiltInRegistries.ITEM, "quark:glass_item_frame", new Item(new Item.Properties()));
            GlassItemFrameModule.glowingGlassFrame = TestGame.register(BuiltInRegistries.ITEM, "quark:glowing_glass_item_frame", new Item(new Item.Properties()));
        }
        TestGame.register(BuiltInRegistries.ENTITY_TYPE, "quark:glass_frame", new EntityType<>(GlassItemFrame::new));
        TestGame.register(BuiltInRegistries.ENTITY_TYPE, "quark:dyed_item_frame", new EntityType<>(ItemFrame::new));
    }

    private static ItemFrame frame(ServerLevel level, String type, BlockPos pos, Direction facing) {
        // Looks the entity type up by id and throws if it was never registered.
        ItemFrame frame = (ItemFrame) BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(type)).orElseThrow().create(level);
        // Centring the frame in the block makes its block position equal pos.
        frame.setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        // The facing sets which side the frame hangs on, so the block behind it is the one in the
        // opposite direction.
        frame.setDirection(facing);
        return frame;
    }
}
