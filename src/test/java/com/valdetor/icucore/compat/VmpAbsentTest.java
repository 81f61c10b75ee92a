/*
 * Boots with Sable but without VMP. It checks that VmpMixinPlugin refuses both VMP fixes it is
 * asked about, and that no log line mentions VMP compat.
 */
package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valdetor.icucore.TestGame;
import com.valdetor.icucore.mixin.vmp.VmpMixinPlugin;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9 without VMP: no VMP fix applies and nothing is said. */
class VmpAbsentTest {
    @TempDir
    Path game;

    @Test
    void everyFixRefusedAndNoVerdict() throws Exception {
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("sable"), false);
        Launcher.startServer();
        VmpMixinPlugin plugin = new VmpMixinPlugin();
        assertFalse(plugin.shouldApplyMixin("x", "com.valdetor.icucore.mixin.vmp.VmpChunkMapMixin"));
        assertFalse(plugin.shouldApplyMixin("x", "com.valdetor.icucore.mixin.vmp.VmpSableTrackingMixin"));
        // An empty list means no log line contained the text at all, so no verdict or note was
        // printed.
        assertEquals(List.of(), log.with("VMP compat"));
        Launcher.stopServer();
    }
}
