// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The textures a particle type animates through. */
public interface SpriteSet {
    TextureAtlasSprite get(RandomSource random);
}
