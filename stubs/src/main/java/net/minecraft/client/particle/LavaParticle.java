// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/** The lava pop: an orange spark with one of its sprite set's textures. */
public class LavaParticle extends Particle {
    private final TextureAtlasSprite sprite;

    LavaParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    public TextureAtlasSprite sprite() {
        return sprite;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private static final RandomSource RANDOM = RandomSource.create();
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd) {
            return new LavaParticle(level, x, y, z, sprites.get(RANDOM));
        }
    }
}
