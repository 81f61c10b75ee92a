/*
 * Writes an empty copy of each pack file the install check looks for, boots with kubejs and paxi
 * present, and then requires the OK line, no PROBLEM lines, and no chat to the player who joins.
 */
package com.valdetor.icucore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: with every part of the pack in place the check is silent to players. */
class CompleteInstallTest {
    @TempDir
    Path game;

    @Test
    void nothingIsMissingAndNothingIsSent() throws Exception {
        for (String file : List.of("kubejs/startup_scripts/icu_pack_info.js", "kubejs/server_scripts/icu_self_check.js",
                "config/paxi/datapacks/icu-core-2.1.zip", "config/ftbquests/quests/chapters.snbt", "config/icu/keybinds.json")) {
            // Empty content is enough for the check to count the file as present.
            TestGame.write(game.resolve(file), "");
        }
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("kubejs", "paxi"), false);
        log.line("[ICU] install check OK");
        assertEquals(0, log.with("PROBLEM").size());
        Launcher.startServer();
        Launcher.login("Steve");
        assertEquals(List.of(), log.with("[chat to Steve]"));
        Launcher.stopServer();
    }
}
