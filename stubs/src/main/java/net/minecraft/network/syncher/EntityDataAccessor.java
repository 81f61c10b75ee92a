// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.network.syncher;

/** A key of an entity's synced data. */
public record EntityDataAccessor<T>(int id) {
}
