/*
 * Boots ICU Core as a dedicated server next to VMP 0.2.0+beta.9-neoforge and vmp_sable_compat,
 * then starts the server. It checks that VmpMixinPlugin turns down the Sable tracking mixin but
 * still accepts the chunk map mixin. It then expects one PROBLEM verdict naming VmpAreaMapMixin
 * and three NOTE lines: one for the staging area, one for the Sable compat mod and one for the VMP
 * build mismatch.
 */
package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetor.icucore.TestGame;
import com.valdetor.icucore.mixin.vmp.VmpMixinPlugin;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9 with VMP alone: no Sable fix expected, and the notes for another VMP build. */
class VmpWithoutSableTest {
    @TempDir
    Path game;

    @Test
    void sableFixRefusedAndNotesLogged() throws Exception {
        TestGame.Log log = TestGame.log();
        // The false flag makes Launcher.boot set FMLEnvironment.dist to DEDICATED_SERVER and leave
        // Launcher.client unset. Only the two listed mods join ICU Core, and each keeps the
        // version written after its @.
        Launcher.boot(game, List.of("vmp@0.2.0+beta.9-neoforge", "vmp_sable_compat"), false);
        Launcher.startServer();
        VmpMixinPlugin plugin = new VmpMixinPlugin();
        // Both queries pass the same first argument and differ only in the mixin class name, so
        // the opposite outcomes come from the mixin name alone.
        assertFalse(plugin.shouldApplyMixin("x", "com.valdetor.icucore.mixin.vmp.VmpSableTrackingMixin"));
        assertTrue(plugin.shouldApplyMixin("x", "com.valdetor.icucore.mixin.vmp.VmpChunkMapMixin"));
        String verdict = log.line("[ICU] PROBLEM VMP compat");
        assertTrue(verdict.contains("VmpAreaMapMixin; VMP 0.2.0+beta.9-neoforge (optimized entity tracking on, staging area ON)"), verdict);
        log.line("[ICU] NOTE VMP compat: staging area is on");
        log.line("[ICU] NOTE VMP compat: Sable VMP Compatibility is installed");
        log.line("[ICU] NOTE VMP compat: ICU's VMP fixes were written for VMP 0.2.0+beta.7-neoforge; this is 0.2.0+beta.9-neoforge");
        Launcher.stopServer();
    }
}
