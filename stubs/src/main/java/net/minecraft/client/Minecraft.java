// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.ChestRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The client: its thread draws, it holds the texture atlases, the renderers and the particles. */
public class Minecraft {
    private static Minecraft instance;
    public static final ResourceLocation PARTICLES_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    /**
     * In the game this field stays null until a world is joined; here it always holds an overworld
     * client level, made along with the object.
     */
    public final ClientLevel level = new ClientLevel(Level.OVERWORLD);
    public final ParticleEngine particleEngine;
    private final Map<ResourceLocation, TextureAtlas> atlases = Map.of(
            InventoryMenu.BLOCK_ATLAS, new TextureAtlas(InventoryMenu.BLOCK_ATLAS),
            PARTICLES_ATLAS, new TextureAtlas(PARTICLES_ATLAS));
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private volatile Overlay overlay = new LoadingOverlay();
    private volatile boolean gameLoadFinished;
    public LocalPlayer player;

    /** Made once, on the thread that will draw. */
    public Minecraft() {
        instance = this;
        RenderSystem.initRenderThread();
        particleEngine = new ParticleEngine(level, atlases.get(PARTICLES_ATLAS));
        // This stub puts the chest renderers in at construction, whereas the game fills its block
        // entity renderers on each resource reload.
        blockEntityRenderDispatcher.register(BlockEntityType.CHEST, new ChestRenderer<>());
        blockEntityRenderDispatcher.register(BlockEntityType.TRAPPED_CHEST, new ChestRenderer<>());
        blockEntityRenderDispatcher.register(BlockEntityType.ENDER_CHEST, new ChestRenderer<>());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public TextureAtlas getAtlas(ResourceLocation location) {
        return atlases.get(location);
    }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        return atlases.get(location)::getSprite;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public boolean isGameLoadFinished() {
        return gameLoadFinished;
    }

    /** The first resource load is done: the loading screen goes. */
    public void onGameLoadFinished() {
        gameLoadFinished = true;
        overlay = null;
    }
}
