// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries, as recipes take it to build their results. */
    interface Provider {
    }
}
