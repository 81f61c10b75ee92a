// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.renderer;

/** Vertex buffers per render type, as renderers draw into them. */
public interface MultiBufferSource {
}
