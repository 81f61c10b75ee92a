/*
 * Resolves a display 0xRRGGBB color for a fluid state, or -1 when none is available. A non-white
 * tint from the fluid's client extensions is returned directly; otherwise the opaque pixels of the
 * still texture are averaged. Two caches share that work, one keyed by texture id and one keyed
 * weakly by sprite, and clear empties both.
 */
package com.valdetor.icucore.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

/**
 * Liquid colors computed from the fluid sprite's actual pixels, cached per texture.
 *
 * <p>Fluids whose tint is plain white get their color from the average of the
 * non-transparent pixels of their still texture, read from the sprite's original
 * {@code NativeImage}. Results are cached until {@link #clear()} is called.
 */
public final class FluidColors {
    /**
     * Weak keys let sprites that are no longer referenced be collected, and the synchronized
     * wrapper guards the WeakHashMap, which is not thread-safe on its own.
     */
    private static final Map<TextureAtlasSprite, Integer> AVERAGE = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Checked before the render-thread test, so any thread can reuse a color once the render
     * thread has computed it.
     */
    private static final Map<ResourceLocation, Integer> BY_TEXTURE = new ConcurrentHashMap<>();

    public static void clear() {
        BY_TEXTURE.clear();
        AVERAGE.clear();
    }

    private FluidColors() {
    }

    public static int color(final FluidState state, final BlockAndTintGetter level, final BlockPos pos) {
        if (state.isEmpty()) {
            return -1;
        }

        final IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(state);
        // Alpha is masked off, so a tint of 0xFF3F76E4 compares as 0x3F76E4 and is returned as
        // such.
        final int tint = ext.getTintColor(state, level, pos) & 0xFFFFFF;
        if (tint != 0xFFFFFF) {
            return tint;
        }

        final ResourceLocation still = ext.getStillTexture(state, level, pos);
        if (still == null) {
            return -1;
        }
        final Integer known = BY_TEXTURE.get(still);
        if (known != null) {
            return known;
        }

        // The atlas may only be touched from the render thread.
        if (!RenderSystem.isOnRenderThread()) {
            return -1;
        }

        final TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(still);
        Integer cached = AVERAGE.get(sprite);
        if (cached == null) {
            cached = average(sprite);
            // A -1 result is cached like any other, so a texture without opaque pixels is not
            // rescanned.
            AVERAGE.put(sprite, cached);
        }
        BY_TEXTURE.put(still, cached);
        return cached;
    }

    private static int average(final TextureAtlasSprite sprite) {
        final NativeImage image = sprite.contents().getOriginalImage();
        if (image == null || image.format() != NativeImage.Format.RGBA) {
            return -1;
        }
        long r = 0;
        long g = 0;
        long b = 0;
        long n = 0;
        try {
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    // The packed value holds red in the low byte and alpha in the high byte, as
                    // the shifts below read it.
                    final int abgr = image.getPixelRGBA(x, y);
                    // Fully transparent pixels are skipped; partially transparent ones count at
                    // full weight.
                    if ((abgr >>> 24) != 0) {
                        r += abgr & 0xFF;
                        g += (abgr >> 8) & 0xFF;
                        b += (abgr >> 16) & 0xFF;
                        n++;
                    }
                }
            }
        } catch (final IllegalStateException freed) {
            return -1;
        }
        if (n == 0) {
            return -1;
        }
        // Integer division floors each channel: red 200 and 101 give 150, so with green 0 and blue
        // 50 the result is 0x960032.
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }
}
