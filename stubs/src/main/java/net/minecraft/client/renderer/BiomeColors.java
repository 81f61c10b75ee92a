// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.renderer;

/** Biome-blended colours; only a mixin target here. */
public final class BiomeColors {
    private BiomeColors() {}
}
