// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** Sprites stitched into one texture; an unknown name gives the missing sprite. */
public class TextureAtlas {
    public static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("missingno");
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new ConcurrentHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
        sprites.put(MISSING, new TextureAtlasSprite(location, new SpriteContents(MISSING, null)));
    }

    public ResourceLocation location() {
        return location;
    }

    /** Stitches a sprite in, as a resource reload does with the textures it finds. */
    public TextureAtlasSprite stitch(SpriteContents contents) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(location, contents);
        sprites.put(contents.name(), sprite);
        return sprite;
    }

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.getOrDefault(name, sprites.get(MISSING));
    }
}
