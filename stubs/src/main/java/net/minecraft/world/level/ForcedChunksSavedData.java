// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.common.world.chunk.ForcedChunkManager;

/** The "chunks" data of a level: chunks forced loaded, and (NeoForge) mods' tickets by block and by entity. */
public class ForcedChunksSavedData extends SavedData {
    private final ForcedChunkManager.TicketTracker<BlockPos> blockForcedChunks = new ForcedChunkManager.TicketTracker<>();
    private final ForcedChunkManager.TicketTracker<UUID> entityForcedChunks = new ForcedChunkManager.TicketTracker<>();

    public static Factory<ForcedChunksSavedData> factory() {
        return new Factory<>(ForcedChunksSavedData::new);
    }

    public ForcedChunkManager.TicketTracker<BlockPos> getBlockForcedChunks() {
        return blockForcedChunks;
    }

    public ForcedChunkManager.TicketTracker<UUID> getEntityForcedChunks() {
        return entityForcedChunks;
    }
}
