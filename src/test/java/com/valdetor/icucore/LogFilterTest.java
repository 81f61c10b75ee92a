/*
 * Logs five lines through an unrelated logger and requires the known lines to be hidden while the
 * real blur shader warning still shows. It then checks the per-kind counts reported when the world
 * stops, and that a system property turns the filter off when it is installed again.
 */
package com.valdetor.icucore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: three known log lines are hidden and counted. */
class LogFilterTest {
    @TempDir
    Path game;

    @Test
    void knownLinesAreHiddenAndCounted() throws Exception {
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of(), false);
        Launcher.startServer();
        Logger other = LogManager.getLogger("SomeMod");
        other.info("[Serializer] enforcePhasePersistentHold skipped");
        // The parameterised form and the preformatted form must both be hidden, and they are
        // counted as two.
        other.info("[SOC] vehicle at {}", "1 2 3");
        other.info("[SOC] vehicle at 4 5 6");
        // Only the ccl__ shader name is hidden; the minecraft:blur warning must still appear.
        other.warn("Couldn't load vanilla shader from {}", "ccl__blur");
        other.warn("Couldn't load vanilla shader from {}", "minecraft:blur");
        assertEquals(List.of(), log.with("[Serializer]"));
        assertEquals(List.of(), log.with("[SOC] vehicle at "));
        log.line("Couldn't load vanilla shader from minecraft:blur");
        Launcher.stopServer();
        // 1 + 2 + 1 gives the four hidden lines, grouped by kind.
        log.line("ICU log filter (world stopped): hid 1 ControlFlex, 2 Spiders on Ceiling, 1 Veil ccl__ lines");

        // The property is set before installing again, so the filter reports itself as off.
        System.setProperty("icu_core.logfilter", "false");
        IcuLogFilter.install();
        log.line("ICU log filter: off (-Dicu_core.logfilter=false)");
    }
}
