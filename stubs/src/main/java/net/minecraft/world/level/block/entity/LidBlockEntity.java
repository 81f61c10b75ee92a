// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.block.entity;

/** A block entity with a lid that opens (chests). */
public interface LidBlockEntity {
}
