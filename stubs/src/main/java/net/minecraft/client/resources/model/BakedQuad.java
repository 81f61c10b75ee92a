// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.resources.model;

/** One face of a baked model, ready to draw. */
public final class BakedQuad {
}
