// Stand-in for Sable (ships as sub-levels), written for ICU Core from its callers: not the real class.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.level.ChunkPos;

/** A loaded chunk of a ship's plot. */
public record PlotChunkHolder(SubLevel subLevel, ChunkPos pos) {
}
