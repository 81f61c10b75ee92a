/*
 * Boots with a VMP entry carrying a version string, Sable, and a VMP properties file that turns
 * the staging area off, then checks the PROBLEM verdict word for word. It also checks that
 * VmpMixinPlugin lets the Sable and area-map fixes apply, and that preApply adds the Sable target
 * method to ChunkMap's class node exactly once, however often it runs. Last, SableAccess maps an
 * entity's chunk on a ship plot back to its chunk in the world and tells plot chunks apart per
 * level.
 */
package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetor.icucore.TestGame;
import com.valdetor.icucore.mixin.vmp.VmpMixinPlugin;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

/** Job 9 with VMP and Sable: the verdict, the plugin's gating and ChunkMap method, and ships. */
class VmpCompatTest {
    @TempDir
    Path game;

    @Test
    void verdictPluginAndShips() throws Exception {
        // Written before boot so the verdict reports the staging area as off.
        TestGame.write(game.resolve("config/vmp.properties"), "optimized_entity_tracking_use_staging_area=false\n");
        TestGame.Log log = TestGame.log();
        // The text after @ is the version the verdict quotes.
        Launcher.boot(game, List.of("vmp@0.2.0+beta.7-neoforge", "sable"), false);
        MinecraftServer server = Launcher.startServer();

        // The stand-in applies no mixin: ingredients and the torch are fine, every fix is named as missing.
        String verdict = log.line("[ICU] PROBLEM VMP compat");
        assertEquals("[ICU] PROBLEM VMP compat: fixes not applied: VmpIngredientTestMixin, VmpChunkMapMixin, "
                + "VmpNearbyEntityTrackingMixin, VmpAreaMapMixin, VmpSableTrackingMixin; Sable: target method missing; ; "
                + "VMP 0.2.0+beta.7-neoforge (optimized entity tracking on, staging area off)", verdict);
        // The PROBLEM line stands alone, with no NOTE line printed beside it.
        assertEquals(List.of(), log.with("NOTE VMP compat"));

        VmpMixinPlugin plugin = new VmpMixinPlugin();
        assertTrue(plugin.shouldApplyMixin("x", "com.valdetor.icucore.mixin.vmp.VmpSableTrackingMixin"));
        assertTrue(plugin.shouldApplyMixin("x", "com.valdetor.icucore.mixin.vmp.VmpAreaMapMixin"));
        ClassNode chunkMap = new ClassNode();
        // ASM reads ChunkMap's class bytes by name into a tree, the form preApply receives.
        new ClassReader(ChunkMap.class.getName()).accept(chunkMap, 0);
        int methods = chunkMap.methods.size();
        for (int i = 0; i < 2; i++) {
            plugin.preApply("net.minecraft.server.level.ChunkMap", chunkMap, "com.valdetor.icucore.mixin.vmp.VmpSableTrackingMixin", null);
        }
        // Two preApply calls add only one method, so a repeat call finds the method already there
        // and adds nothing.
        assertEquals(methods + 1, chunkMap.methods.size());
        assertEquals(1, chunkMap.methods.stream().filter(m -> m.name.equals(VmpMixinPlugin.SABLE_TARGET)).count());

        // A ship: its plot chunks from (1000, 1000) sit in the world from (40, 70, -20).
        ServerLevel level = server.overworld();
        // The ship's plot covers chunks (1000, 1000) and (1000, 1001), with plot origin (16000,
        // 64, 16000) placed at world position (40, 70, -20).
        SubLevelContainer.add(level, new SubLevel(Set.of(new ChunkPos(1000, 1000), new ChunkPos(1000, 1001)),
                new Vec3(16000, 64, 16000), new Vec3(40, 70, -20)));
        ItemFrame onShip = EntityType.ITEM_FRAME.create(level);
        onShip.setPos(16005, 65, 16030);
        // The frame is offset (5, 1, 30) from the plot origin, so it sits at world (45, 71, 10);
        // 45 and 10 divided by 16 and rounded down give chunk (2, 0).
        assertEquals(new ChunkPos(2, 0), SableAccess.worldChunkOf(onShip, new ChunkPos(1000, 1001)));
        ItemFrame onLand = EntityType.ITEM_FRAME.create(level);
        onLand.setPos(5, 64, 5);
        ChunkPos land = new ChunkPos(0, 0);
        // Outside any ship the given ChunkPos instance is returned itself, not a copy.
        assertSame(land, SableAccess.worldChunkOf(onLand, land));
        assertTrue(SableAccess.isPlotChunk(level, ChunkPos.asLong(1000, 1000)));
        assertFalse(SableAccess.isPlotChunk(level, ChunkPos.asLong(0, 0)));
        // The ship exists only in the overworld, so the same plot chunk is not a plot chunk in the
        // nether.
        assertFalse(SableAccess.isPlotChunk(server.getLevel(Level.NETHER), ChunkPos.asLong(1000, 1000)));
        Launcher.stopServer();
    }
}
