/*
 * Posts Create's pipe collision events on the NeoForge bus and reads back the block each event
 * ends with. Two modded fluids are tagged into the water and lava tags before boot. Flows between
 * tagged water and lava end as cobblestone in either order. Spills give obsidian or stone when the
 * world fluid is still and cobblestone when it flows. Glass, the state every event starts with,
 * means no listener changed the result.
 */
package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.simibubi.create.api.event.PipeCollisionEvent;
import com.valdetor.icucore.TestGame;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: modded water and lava react in Create's pipes like vanilla water and lava. */
class CreatePipeReactionsTest {
    @TempDir
    Path game;

    @Test
    void moddedFluidsReactInPipes() throws Exception {
        Fluid blueWater = TestGame.fluid("testmod:blue_water", TestGame.fluidType());
        Fluid redLava = TestGame.fluid("testmod:red_lava", TestGame.fluidType());
        // Adding the modded fluids to the water and lava tags is what makes them react; the tags
        // must be written before boot.
        TestGame.tag(game, "fluid", "minecraft:water", "testmod:blue_water");
        TestGame.tag(game, "fluid", "minecraft:lava", "testmod:red_lava");
        Launcher.boot(game, List.of("create"), false);
        Launcher.startServer();

        assertEquals(Blocks.COBBLESTONE, flow(blueWater, Fluids.LAVA));
        // The order of the two fluids does not matter: flowing lava first and the tagged water
        // second still gives cobblestone.
        assertEquals(Blocks.COBBLESTONE, flow(Fluids.FLOWING_LAVA, blueWater));
        // Vanilla against vanilla, and water against water, keep Create's own result.
        assertEquals(Blocks.GLASS, flow(Fluids.WATER, Fluids.LAVA));
        assertEquals(Blocks.GLASS, flow(blueWater, Fluids.WATER));

        // The pipe holds tagged water and the world holds still lava, giving obsidian; with
        // flowing lava in the world the result is cobblestone instead.
        assertEquals(Blocks.OBSIDIAN, spill(blueWater, Fluids.LAVA));
        assertEquals(Blocks.COBBLESTONE, spill(blueWater, Fluids.FLOWING_LAVA));
        // Tagged lava in the pipe meeting still water gives stone; meeting flowing water gives
        // cobblestone.
        assertEquals(Blocks.STONE, spill(redLava, Fluids.WATER));
        assertEquals(Blocks.COBBLESTONE, spill(redLava, Fluids.FLOWING_WATER));
        // Vanilla fluids on both sides leave Create's glass untouched.
        assertEquals(Blocks.GLASS, spill(Fluids.WATER, Fluids.LAVA));
        Launcher.stopServer();
    }

    /** Create's own result is glass here, so a listener's change shows. */
    private static Block flow(Fluid first, Fluid second) {
        // post returns the same event, so getState shows whatever state the listeners set.
        return NeoForge.EVENT_BUS.post(new PipeCollisionEvent.Flow(Launcher.server.overworld(), BlockPos.ZERO, first, second,
                Blocks.GLASS.defaultBlockState())).getState().getBlock();
    }

    private static Block spill(Fluid pipe, Fluid world) {
        // Spill's constructor takes the world fluid before the pipe fluid, the reverse of this
        // helper's parameter order.
        return NeoForge.EVENT_BUS.post(new PipeCollisionEvent.Spill(Launcher.server.overworld(), BlockPos.ZERO, world, pipe,
                Blocks.GLASS.defaultBlockState())).getState().getBlock();
    }
}
