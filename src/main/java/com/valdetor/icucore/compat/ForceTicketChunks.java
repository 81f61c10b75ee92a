package com.valdetor.icucore.compat;

import com.valdetor.icucore.IcuCoreMod;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ForcedChunksSavedData;
import net.neoforged.neoforge.common.world.chunk.ForcedChunkManager;

/**
 * Tells Does Potato Tick which chunks are kept ticking by mod force-load
 * tickets, so entities in them are not treated as far from any player.
 *
 * The answer is the set of all chunks ticking by mod tickets in a level,
 * recomputed once per game tick.
 */
public final class ForceTicketChunks {

    /** Per level, the chunk keys ticking by mod tickets this game tick. */
    private static final class Snapshot {
        int tick = Integer.MIN_VALUE;
        final LongSet chunks = new LongOpenHashSet();
        int loggedSize = -1;
    }

    /** Weak-keyed: levels come and go. */
    private static final Map<ServerLevel, Snapshot> SNAPSHOTS = new WeakHashMap<>();

    private ForceTicketChunks() {}

    /**
     * Whether the chunk is kept ticking by a mod force-load ticket. A map lookup
     * and an int compare in the common case; logs whenever the count changes.
     */
    public static boolean isTickingTicketChunk(ServerLevel level, long chunkPos) {
        // Each level gets its snapshot on its first query. Entries disappear when the level object
        // is collected.
        Snapshot snap = SNAPSHOTS.computeIfAbsent(level, l -> new Snapshot());
        int now = level.getServer().getTickCount();
        // tick starts at Integer.MIN_VALUE, so the first query always rebuilds. After that the set
        // is rebuilt once per server tick, and later queries in the same tick reuse it.
        if (snap.tick != now) {
            snap.tick = now;
            snap.chunks.clear();
            // Reads the "chunks" saved data. When it is absent the set stays empty and every query
            // returns false.
            ForcedChunksSavedData data = level.getDataStorage().get(ForcedChunksSavedData.factory(), "chunks");
            if (data != null) {
                add(data.getBlockForcedChunks(), snap.chunks);
                add(data.getEntityForcedChunks(), snap.chunks);
            }
            // loggedSize starts at -1, so the first rebuild logs even when the count is 0.
            if (snap.chunks.size() != snap.loggedSize) {
                snap.loggedSize = snap.chunks.size();
                IcuCoreMod.LOGGER.info("DoesPotatoTick force-ticket fix: {} chunk(s) kept ticking by mod force-load tickets in {}",
                        snap.loggedSize, level.dimension().location());
            }
        }
        return snap.chunks.contains(chunkPos);
    }

    /**
     * TicketTracker is invariant in its value type, so accept either tracker
     * generically; the long set underneath is all we keep.
     */
    private static void add(ForcedChunkManager.TicketTracker<?> tracker, LongSet into) {
        // Only each tracker's ticking chunks are merged. Their long keys are the same form as the
        // chunkPos passed in.
        for (LongSet set : tracker.getTickingChunks().values()) {
            into.addAll(set);
        }
    }
}
