package com.valdetor.icucore;

import static org.junit.jupiter.api.Assertions.assertFalse;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: the verdict on the items tagged to repair a trident, at start and after a reload. */
class TridentRepairCheckTest {
    @TempDir
    Path game;

    @Test
    void verdictFollowsTheTag() throws Exception {
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("bettertridents"), false);
        Launcher.startServer();
        assertFalse(log.with("[ICU] trident repair OK: no tagged items repair a trident (Better Tridents yes, Upgrade Aquatic no)").isEmpty());
        TestGame.tag(game, "item", "icu_core:trident_repair_items", "minecraft:stick", "minecraft:coal",
                "{\"id\": \"bettertridents:thrasher_tooth\", \"required\": false}");
        Launcher.reload();
        // TridentRepairItemsMixin is not applied on the stand-in, so no tagged item repairs a trident.
        log.line("[ICU] PROBLEM trident repair: minecraft:stick, minecraft:coal does not repair a trident"
                + " (TridentRepairItemsMixin did not apply; Better Tridents yes, Upgrade Aquatic no)");
        Launcher.stopServer();
    }
}
