/*
 * Adds force-load tickets to the overworld's saved forced-chunk data and checks
 * ForceTicketChunks.isTickingTicketChunk. A ticket flagged as ticking counts, while a load-only
 * ticket does not. A ticket added between ticks is seen only after the server ticks, and the
 * answer is per level. Together these show the lookup works from a snapshot taken each tick for
 * each level.
 */
package com.valdetor.icucore.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ForcedChunksSavedData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.world.chunk.ForcedChunkManager.TicketOwner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: chunks kept ticking by mods' force-load tickets, for Does Potato Tick. */
class ForceTicketChunksTest {
    @TempDir
    Path game;

    @Test
    void tickingTicketChunksPerLevelAndTick() throws Exception {
        Launcher.boot(game, List.of("doespotatotick"), false);
        MinecraftServer server = Launcher.startServer();
        ServerLevel level = server.overworld();
        // computeIfAbsent returns the instance stored under "chunks", so tickets added here are
        // the ones the server holds.
        ForcedChunksSavedData data = level.getDataStorage().computeIfAbsent(ForcedChunksSavedData.factory(), "chunks");
        long held = ChunkPos.asLong(3, -4);
        long loadedOnly = ChunkPos.asLong(5, 5);
        // The final argument is the ticking flag: true for the block ticket here, false for the
        // entity ticket on the next line.
        data.getBlockForcedChunks().add(new TicketOwner<>(ResourceLocation.parse("chunkloaders:loader"), BlockPos.ZERO), held, true);
        data.getEntityForcedChunks().add(new TicketOwner<>(ResourceLocation.parse("chunkloaders:loader"), UUID.randomUUID()), loadedOnly, false);

        assertTrue(ForceTicketChunks.isTickingTicketChunk(level, held));
        assertFalse(ForceTicketChunks.isTickingTicketChunk(level, loadedOnly));
        long later = ChunkPos.asLong(-1, 9);
        data.getEntityForcedChunks().add(new TicketOwner<>(ResourceLocation.parse("chunkloaders:loader"), UUID.randomUUID()), later, true);
        // The new ticking ticket is not yet visible because the lookup still reflects the last
        // tick.
        assertFalse(ForceTicketChunks.isTickingTicketChunk(level, later));
        server.tick(1);
        assertTrue(ForceTicketChunks.isTickingTicketChunk(level, later));
        // The same chunk position in the nether has no ticket, so the overworld's ticket does not
        // leak across levels.
        assertFalse(ForceTicketChunks.isTickingTicketChunk(server.getLevel(Level.NETHER), held));
        Launcher.stopServer();
    }
}
