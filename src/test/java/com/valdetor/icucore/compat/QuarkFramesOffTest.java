/*
 * Boots with Quark's glass frame items left unregistered. It checks that the ICU glass frame block
 * is still registered, that Items.AIR does not end up as a key in Fast Item Frames' item-to-block
 * map, and that the startup report ends with a note that the glass frame blocks stay unused.
 */
package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetor.icucore.TestGame;

import fuzs.fastitemframes.world.level.block.ItemFrameBlock;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11 with Quark's glass frames turned off: the blocks exist but nothing maps to them. */
class QuarkFramesOffTest {
    @TempDir
    Path game;

    @Test
    void airIsTakenOutOfTheItemMap() throws Exception {
        // Passing false leaves out Quark's two glass frame items.
        QuarkFrameBlocksTest.registerFastItemFramesAndQuark(false);
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("quark", "fastitemframes"), false);
        Launcher.startServer();
        assertTrue(BuiltInRegistries.BLOCK.containsKey(QuarkFrameBlocks.GLASS_ID));
        assertFalse(ItemFrameBlock.BY_ITEM.containsKey(Items.AIR));
        // The lookup returns the full report line; only its ending is checked.
        assertTrue(log.line("[ICU] Quark frames as blocks: on").endsWith(
                "; NOTE Quark's glass item frames are turned off; the ICU glass frame blocks stay unused"));
        Launcher.stopServer();
    }
}
