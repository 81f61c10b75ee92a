// Stand-in for Sable (ships as sub-levels), written for ICU Core from its callers: not the real class.
package dev.ryanhcode.sable.sublevel;

import java.util.Set;

import net.minecraft.core.Position;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/** A ship: its blocks live in plot chunks, placed in the world at an offset from the plot. */
public class SubLevel {
    private final Set<ChunkPos> plotChunks;
    private final Vec3 plotOrigin;
    private final Vec3 worldOrigin;

    public SubLevel(Set<ChunkPos> plotChunks, Vec3 plotOrigin, Vec3 worldOrigin) {
        this.plotChunks = Set.copyOf(plotChunks);
        this.plotOrigin = plotOrigin;
        this.worldOrigin = worldOrigin;
    }

    public boolean occupies(ChunkPos chunk) {
        return plotChunks.contains(chunk);
    }

    public Vec3 toWorld(Position pos) {
        return new Vec3(pos.x() - plotOrigin.x + worldOrigin.x, pos.y() - plotOrigin.y + worldOrigin.y, pos.z() - plotOrigin.z + worldOrigin.z);
    }
}
