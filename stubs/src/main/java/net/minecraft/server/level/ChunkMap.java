// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

/** A level's loaded chunks and who watches them; here only the parts VMP's fixes name. */
public class ChunkMap {
    /** Which chunks are loaded how far: the chunks where entities tick. */
    public static class DistanceManager {
        private final LongSet entityTickingChunks = new LongOpenHashSet();

        public void setEntityTicking(long chunk, boolean ticking) {
            if (ticking) entityTickingChunks.add(chunk);
            else entityTickingChunks.remove(chunk);
        }

        public boolean inEntityTickingRange(long chunk) {
            return entityTickingChunks.contains(chunk);
        }
    }

    /** An entity as the players around it see it. */
    public class TrackedEntity {
    }
}
