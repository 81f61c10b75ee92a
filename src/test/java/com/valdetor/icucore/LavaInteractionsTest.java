/*
 * Registers one modded lava and one modded water, tags them, places pairs of fluids side by side
 * in the overworld, and reads what is left where the lava was. Each pair uses its own x so that
 * earlier results cannot touch later ones. A soul soil and blue ice setup covers basalt for modded
 * lava, and a reload checks that the rules are logged only once.
 */
package com.valdetor.icucore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: modded lava meets water like vanilla lava does, and vanilla lava meets modded water. */
class LavaInteractionsTest {
    @TempDir
    Path game;

    @Test
    void obsidianCobblestoneAndBasalt() throws Exception {
        Block redLava = TestGame.liquid("testmod:red_lava");
        Block blueWater = TestGame.liquid("testmod:blue_water");
        // The tags must be written before boot, since the rules come from the loaded data; the
        // next log line counts two fluid types, the red lava and the blue water.
        TestGame.tag(game, "fluid", "icu_core:lava_like", "testmod:red_lava");
        TestGame.tag(game, "fluid", "minecraft:lava", "testmod:red_lava", "testmod:flowing_red_lava");
        TestGame.tag(game, "fluid", "minecraft:water", "testmod:blue_water", "testmod:flowing_blue_water");
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of(), false);
        ServerLevel level = Launcher.startServer().overworld();
        log.line("rules added for 2 fluid type(s)");

        // Source lava touched by water turns to obsidian and flowing lava turns to cobblestone,
        // whichever of the two fluids is the modded one.
        assertEquals(Blocks.OBSIDIAN, meet(level, 0, redLava.defaultBlockState(), Blocks.WATER.defaultBlockState()));
        assertEquals(Blocks.COBBLESTONE, meet(level, 10, flowing(redLava), Blocks.WATER.defaultBlockState()));
        assertEquals(Blocks.OBSIDIAN, meet(level, 20, Blocks.LAVA.defaultBlockState(), blueWater.defaultBlockState()));
        assertEquals(Blocks.COBBLESTONE, meet(level, 30, flowing(Blocks.LAVA), blueWater.defaultBlockState()));
        // Vanilla water against vanilla lava is left to the game's own rules (the stand-in has none).
        assertEquals(Blocks.LAVA, meet(level, 40, Blocks.LAVA.defaultBlockState(), Blocks.WATER.defaultBlockState()));

        // Soul soil goes in before the lava and the blue ice goes in last, so placing the ice is
        // what makes the lava turn to basalt.
        BlockPos lava = new BlockPos(50, 64, 0);
        level.setBlock(lava.below(), Blocks.SOUL_SOIL.defaultBlockState(), 3);
        level.setBlock(lava, redLava.defaultBlockState(), 3);
        level.setBlock(lava.offset(0, 0, 1), Blocks.BLUE_ICE.defaultBlockState(), 3);
        assertEquals(Blocks.BASALT, level.getBlockState(lava).getBlock());

        // A second data load adds no rule twice.
        Launcher.reload();
        // Exactly one matching line means the second data load added no rules again.
        assertEquals(1, log.with("Lava interactions").size());
        Launcher.stopServer();
    }

    private static BlockState flowing(Block liquid) {
        // Level 0 is a source block; level 2 makes the block flowing, which is what the
        // cobblestone cases need.
        return liquid.defaultBlockState().setValue(LiquidBlock.LEVEL, 2);
    }

    /** Places the lava, then the water beside it; what is left where the lava was. */
    private static Block meet(ServerLevel level, int x, BlockState lava, BlockState water) {
        // Every pair sits at y 64 and z 0; only x changes.
        BlockPos pos = new BlockPos(x, 64, 0);
        level.setBlock(pos, lava, 3);
        // Flag 3 notifies neighbours and sends the change to clients, so placing the water sets
        // off the lava's reaction.
        level.setBlock(pos.offset(1, 0, 0), water, 3);
        return level.getBlockState(pos).getBlock();
    }
}
