package com.valdetor.icucore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 and 4: the mod's start in a game dir without the pack's files. */
class StartupTest {
    @TempDir
    Path game;

    @Test
    void startupSummaryConfigAndInstallCheck() throws Exception {
        // Before the config is loaded the getters give the defaults.
        assertEquals(3, IcuCoreConfig.stallReportSeconds());
        assertEquals(100, IcuCoreConfig.threadedTrainsMinTrains());
        Path config = game.resolve("config/icu_core-common.toml");
        TestGame.write(config, "[threaded_trains]\nmin_trains_for_train_thread = -5\n[stall_report]\nseconds = 0\n");
        TestGame.Log log = TestGame.log();

        Launcher.boot(game, List.of("createthreadedtrains", "vmp@0.2.0+beta.7-neoforge"), false);
        String summary = log.line("ICU Core Mod 1.0.0 on DEDICATED_SERVER");
        assertTrue(summary.contains("Create: Threaded Trains present") && summary.contains("VMP present")
                && summary.contains("Sable absent") && summary.contains("Particular absent"), summary);
        // Without Create no pipe reaction listener is added.
        assertEquals(List.of(), log.with("Create pipe reactions"));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(ResourceLocation.parse("icu_core:tinted_lava")));
        assertEquals(IcuCoreMod.TINTED_LAVA.get(), BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse("icu_core:tinted_lava")));

        // The edited value is read back, the out-of-range one falls back, the missing ones are written.
        assertEquals(0, IcuCoreConfig.stallReportSeconds());
        assertEquals(100, IcuCoreConfig.threadedTrainsMinTrains());
        String written = Files.readString(config);
        assertTrue(written.contains("min_trains_for_train_thread = 100") && written.contains("seconds = 0")
                && written.contains("smart_boss_ticking = true") && written.contains("#Range: 0 ~ 600"), written);

        // Each missing part of the pack is a PROBLEM at start, and red chat lines at login.
        assertEquals(7, log.with("[ICU] PROBLEM: missing").size());
        assertTrue(log.line("PROBLEM: missing ICU key layout").contains("config/icu/keybinds.json"));
        Launcher.startServer();
        log.line("[ICU] stall watch off");
        ServerPlayer player = Launcher.login("Alex");
        assertEquals(9, log.with("[chat to Alex]").size());
        log.line("[chat to Alex] - quest book (config/ftbquests/quests)");
        Launcher.logout(player);
        Launcher.stopServer();
    }
}
