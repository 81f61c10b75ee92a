// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.particle;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.json.JsonFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Makes particles through the providers registered per type. A sprite-set provider gets its
 * textures from assets/NAMESPACE/particles/PATH.json at each resource reload.
 */
public class ParticleEngine {
    private final ClientLevel level;
    private final TextureAtlas particleAtlas;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, SpriteParticleRegistration<?>> spriteProviders = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ClientLevel level, TextureAtlas particleAtlas) {
        this.level = level;
        this.particleAtlas = particleAtlas;
    }

    /**
     * This stub takes only sprite-set providers; the game also lets a type register a provider
     * directly.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        spriteProviders.put(type, registration);
    }

    /** Reads each sprite-set type's texture list and builds its provider. */
    public void reload() throws IOException {
        for (Map.Entry<ParticleType<?>, SpriteParticleRegistration<?>> e : spriteProviders.entrySet()) {
            ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(e.getKey());
            String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
            List<TextureAtlasSprite> sprites = new ArrayList<>();
            // The game reads these descriptions through the resource manager, so resource packs
            // can supply them; this stub reads them only from the classpath, and does so
            // synchronously.
            try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) throw new IllegalStateException("Missing texture list for particle " + id);
                Config description = JsonFormat.minimalInstance().createParser()
                        .parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                List<String> textures = description.get("textures");
                if (textures == null || textures.isEmpty()) throw new IllegalStateException("Missing texture list for particle " + id);
                for (String texture : textures) {
                    ResourceLocation name = ResourceLocation.parse(texture);
                    sprites.add(particleAtlas.getSprite(ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "particle/" + name.getPath())));
                }
            }
            List<TextureAtlasSprite> set = List.copyOf(sprites);
            providers.put(e.getKey(), e.getValue().create(random -> set.get(random.nextInt(set.size()))));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        Particle particle = provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd);
        // Particles added here are never ticked, removed or capped, unlike the game's engine,
        // which drops expired particles and limits how many each render type holds.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public List<Particle> particles() {
        return particles;
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
