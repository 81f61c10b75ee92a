// Stand-in for Sable (ships as sub-levels), written for ICU Core from its callers: not the real class.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Questions about ships: which ship a chunk belongs to, and where a point of a ship is in the world. */
public class SubLevelHelper {
    /** The ship whose plot holds this chunk, or null. */
    public SubLevel getContaining(Level level, int chunkX, int chunkZ) {
        ServerSubLevelContainer container = level instanceof ServerLevel server ? SubLevelContainer.getContainer(server) : null;
        return container == null ? null : container.containing(chunkX, chunkZ);
    }

    /** A point in a ship's plot, moved to where the ship is in the world; other points as they are. */
    public Vec3 projectOutOfSubLevel(Level level, Position pos) {
        SubLevel ship = getContaining(level, (int) Math.floor(pos.x()) >> 4, (int) Math.floor(pos.z()) >> 4);
        return ship == null ? new Vec3(pos.x(), pos.y(), pos.z()) : ship.toWorld(pos);
    }
}
