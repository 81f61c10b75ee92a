// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.server.packs.resources;

/** The loaded resource packs, as a reload hands them to its listeners. */
public interface ResourceManager {
}
