/*
 * Registers modded blocks, writes block tags into the test datapack, boots with iris, then fills
 * an ID map the way a shader pack would and runs IrisShaderIds.extend over it. The pack's IDs are
 * vanilla oak leaves 3, lantern 6, tall grass lower 4 and upper 5, lit candles 11 to 14 by count,
 * and 99 for one modded state. The assertions check which modded states take a vanilla
 * counterpart's ID, state by state, and which stay out. Last, shaderPackInUse is checked before
 * and after a pack is loaded through the Iris API.
 */
package com.valdetor.icucore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetor.icucore.TestGame;

import host.Launcher;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.nio.file.Path;
import java.util.List;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 23: modded blocks a shader pack has no ID for get the ID of their vanilla counterpart. */
class IrisShaderIdsTest {
    @TempDir
    Path game;

    @Test
    void moddedBlocksGetTheirCategorysId() throws Exception {
        Block leaves = block("testmod:leaves", true, false);
        Block lantern = block("testmod:lantern", true, false);
        Block plant = TestGame.register(BuiltInRegistries.BLOCK, "testmod:tall_plant", new DoublePlantBlock(BlockBehaviour.Properties.of()));
        Block candle = block("testmod:candle", true, true);
        Block mapped = block("testmod:mapped_leaves", true, false);
        Block none = block("testmod:hidden_leaves", false, false);
        // mapped_leaves and hidden_leaves are leaves too, so only the pack's own ID and the
        // shader/none tag keep them from taking 3.
        TestGame.tag(game, "block", "minecraft:leaves", "minecraft:oak_leaves", "testmod:leaves", "testmod:mapped_leaves", "testmod:hidden_leaves");
        TestGame.tag(game, "block", "icu_core:shader/lanterns", "testmod:lantern");
        TestGame.tag(game, "block", "minecraft:candles", "minecraft:candle", "testmod:candle");
        // hidden_leaves sits in both minecraft:leaves and shader/none; the check at the end shows
        // shader/none wins.
        TestGame.tag(game, "block", "icu_core:shader/none", "testmod:hidden_leaves");
        // Glass is listed in a shader category tag, yet the check at the end expects it to stay
        // out of the map.
        TestGame.tag(game, "block", "icu_core:shader/leaves", "minecraft:glass");
        Launcher.boot(game, List.of("iris"), true);
        Launcher.startServer();

        Object2IntOpenHashMap<BlockState> ids = new Object2IntOpenHashMap<>();
        // With -1 as default, getInt on a state with no ID returns -1, which the expected values
        // use to mean no ID.
        ids.defaultReturnValue(-1);
        ids.put(Blocks.OAK_LEAVES.defaultBlockState(), 3);
        ids.put(Blocks.LANTERN.defaultBlockState(), 6);
        ids.put(Blocks.TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), 4);
        // The two halves map to different IDs so the check can tell the modded plant's HALF is
        // matched state by state.
        ids.put(Blocks.TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), 5);
        for (int n = 1; n <= 4; n++) {
            // n runs 1 to 4, so a lit state with 3 candles maps to 13; unlit candle states get no
            // ID.
            ids.put(Blocks.CANDLE.defaultBlockState().setValue(BlockStateProperties.LIT, true).setValue(BlockStateProperties.CANDLES, n), 10 + n);
        }
        // Only this one state of mapped_leaves has a pack ID; its lit state is left without one.
        BlockState packMapped = mapped.defaultBlockState().setValue(BlockStateProperties.LIT, false);
        ids.put(packMapped, 99);
        IrisShaderIds.extend(ids);

        // The modded leaves have a LIT property, yet both states take 3.
        for (BlockState s : leaves.getStateDefinition().getPossibleStates()) assertEquals(3, ids.getInt(s));
        for (BlockState s : lantern.getStateDefinition().getPossibleStates()) {
            // Only lit lantern states take 6; unlit ones read as the -1 default.
            assertEquals(s.getValue(BlockStateProperties.LIT) ? 6 : -1, ids.getInt(s));
        }
        for (BlockState s : plant.getStateDefinition().getPossibleStates()) {
            assertEquals(s.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.UPPER ? 5 : 4, ids.getInt(s));
        }
        for (BlockState s : candle.getStateDefinition().getPossibleStates()) {
            // Example: a lit modded candle with 2 candles expects 12, and any unlit one expects
            // -1.
            assertEquals(s.getValue(BlockStateProperties.LIT) ? 10 + s.getValue(BlockStateProperties.CANDLES) : -1, ids.getInt(s));
        }
        assertEquals(99, ids.getInt(packMapped));
        // Since the pack mapped one state of the block, extend leaves its other state unmapped
        // rather than filling it from the leaves category.
        assertFalse(ids.containsKey(mapped.defaultBlockState().setValue(BlockStateProperties.LIT, true)));
        assertFalse(ids.containsKey(none.defaultBlockState()));
        assertFalse(ids.containsKey(Blocks.GLASS.defaultBlockState()));

        // Whether Iris draws with a shader pack, as the water and lava render-layer hook asks.
        assertFalse(IrisShaderIds.shaderPackInUse());
        // Loading a pack by name through the Iris API is what turns shaderPackInUse from false to
        // true.
        IrisApi.getInstance().loadShaderPack("test-pack");
        assertTrue(IrisShaderIds.shaderPackInUse());
        Launcher.stopServer();
    }

    /** A mod's block with a lit property, and a candle count when asked. */
    private static Block block(String id, boolean lit, boolean candles) {
        // LIT gives two values and CANDLES four, so the candle block has eight states and the
        // others two.
        return TestGame.register(BuiltInRegistries.BLOCK, id, new Block(BlockBehaviour.Properties.of()) {
            @Override protected void createBlockStateDefinition(StateDefinition.Builder builder) {
                if (lit) builder.add(BlockStateProperties.LIT);
                if (candles) builder.add(BlockStateProperties.CANDLES);
            }
        });
    }
}
