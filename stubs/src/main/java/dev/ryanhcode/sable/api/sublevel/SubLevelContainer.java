// Stand-in for Sable (ships as sub-levels), written for ICU Core from its callers: not the real class.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** The ships of a level. */
public abstract class SubLevelContainer {
    private static final Map<ServerLevel, ServerSubLevelContainer> CONTAINERS = new ConcurrentHashMap<>();
    final List<SubLevel> subLevels = new CopyOnWriteArrayList<>();

    /** The level's ships, or null while the level has none. */
    public static ServerSubLevelContainer getContainer(ServerLevel level) {
        return CONTAINERS.get(level);
    }

    /** Places a ship in the level. */
    public static void add(ServerLevel level, SubLevel ship) {
        CONTAINERS.computeIfAbsent(level, l -> new ServerSubLevelContainer()).subLevels.add(ship);
    }

    public SubLevel containing(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        return subLevels.stream().filter(s -> s.occupies(pos)).findFirst().orElse(null);
    }

    public PlotChunkHolder getChunkHolder(ChunkPos pos) {
        SubLevel ship = containing(pos.x, pos.z);
        return ship == null ? null : new PlotChunkHolder(ship, pos);
    }
}
