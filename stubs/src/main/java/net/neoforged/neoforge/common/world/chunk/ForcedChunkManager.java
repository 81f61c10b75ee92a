// Stand-in for NeoForge 21.1, written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.common.world.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ForcedChunkManager {
    private ForcedChunkManager() {}

    /** A mod's ticket owner: the mod's id and what holds the ticket (a block or an entity). */
    public record TicketOwner<T>(ResourceLocation id, T owner) {
    }

    /** Chunks forced by mod tickets, apart for tickets that also make the chunk tick. */
    public static final class TicketTracker<T> {
        private final Map<TicketOwner<T>, LongSet> chunks = new HashMap<>();
        private final Map<TicketOwner<T>, LongSet> tickingChunks = new HashMap<>();

        public void add(TicketOwner<T> owner, long chunk, boolean ticking) {
            (ticking ? tickingChunks : chunks).computeIfAbsent(owner, o -> new LongOpenHashSet()).add(chunk);
        }

        public Map<TicketOwner<T>, LongSet> getTickingChunks() {
            return tickingChunks;
        }
    }
}
