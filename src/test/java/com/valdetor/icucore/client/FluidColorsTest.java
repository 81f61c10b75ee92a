package com.valdetor.icucore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.NativeImage;
import com.valdetor.icucore.TestGame;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.extensions.common.ClientExtensionsManager;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 20: modded fluid colours from their tint or their still sprite's pixels, and where they are read. */
class FluidColorsTest {
    private static final ResourceLocation LAVA_STILL = ResourceLocation.parse("testmod:block/red_lava_still");

    @TempDir
    Path game;

    @Test
    void spriteAverageTintCacheAndLookups() throws Exception {
        Block blueWater = liquid("testmod:blue_water", 0xFF3366CC);
        Block redLava = liquid("testmod:red_lava", 0xFFFFFFFF);
        TestGame.tag(game, "fluid", "icu_core:water_like", "testmod:blue_water");
        TestGame.tag(game, "fluid", "icu_core:lava_like", "testmod:red_lava");
        Launcher.boot(game, List.of(), true);
        Launcher.startServer();
        stitch(0xFF0064C8, 0xFF003264);
        Level level = Launcher.client.level;
        FluidState lava = redLava.defaultBlockState().getFluidState();
        BlockPos at = new BlockPos(10, 62, 0);

        // Off the render thread nothing is computed, and nothing cached.
        assertEquals(-1, CompletableFuture.supplyAsync(() -> FluidColors.color(lava, level, at)).get());
        assertEquals(0x964B00, FluidColors.color(lava, level, at));
        assertEquals(0x3366CC, FluidColors.color(blueWater.defaultBlockState().getFluidState(), level, at));
        // The average is kept until a resource reload.
        stitch(0xFF0000FF, 0xFF0000FF);
        assertEquals(0x964B00, FluidColors.color(lava, level, at));
        Launcher.reloadResources();
        assertEquals(0xFF0000, FluidColors.color(lava, level, at));

        // Water tint: the fluid at the position, or one block down through air; only modded water.
        level.setBlock(new BlockPos(0, 63, 0), blueWater.defaultBlockState(), 3);
        assertEquals(0x3366CC, ModdedWaterTint.at(level, new BlockPos(0, 64, 0)));
        assertEquals(-1, ModdedWaterTint.at(level, new BlockPos(0, 65, 0)));
        level.setBlock(new BlockPos(5, 63, 0), blueWater.defaultBlockState(), 3);
        level.setBlock(new BlockPos(5, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(-1, ModdedWaterTint.at(level, new BlockPos(5, 64, 0)));
        level.setBlock(new BlockPos(7, 63, 0), Blocks.WATER.defaultBlockState(), 3);
        assertEquals(-1, ModdedWaterTint.at(level, new BlockPos(7, 64, 0)));

        // Lava tint: the first fluid within three blocks down, only when it is modded lava.
        level.setBlock(at, redLava.defaultBlockState(), 3);
        assertEquals(0xFF0000, ModdedWaterTint.lavaAt(level, 10.5, 64.9, 0.5));
        assertEquals(-1, ModdedWaterTint.lavaAt(level, 10.5, 65.1, 0.5));
        level.setBlock(new BlockPos(20, 63, 0), Blocks.LAVA.defaultBlockState(), 3);
        level.setBlock(new BlockPos(20, 62, 0), redLava.defaultBlockState(), 3);
        assertEquals(-1, ModdedWaterTint.lavaAt(level, 20.5, 64.5, 0.5));
        Launcher.stopServer();
    }

    /** A mod's fluid with its block and its client look: a tint, and the still texture. */
    private static Block liquid(String id, int tint) {
        Block block = TestGame.liquid(id);
        ClientExtensionsManager.register(block.defaultBlockState().getFluidState().getFluidType(), new IClientFluidTypeExtensions() {
            @Override public int getTintColor() {
                return tint;
            }

            @Override public ResourceLocation getStillTexture() {
                return LAVA_STILL;
            }
        });
        return block;
    }

    /** The still sprite with two opaque pixels (ABGR) and two transparent ones. */
    private static void stitch(int first, int second) {
        NativeImage image = new NativeImage(NativeImage.Format.RGBA, 2, 2, true);
        image.setPixelRGBA(0, 0, first);
        image.setPixelRGBA(1, 0, second);
        image.setPixelRGBA(0, 1, 0x00FFFFFF);
        Minecraft.getInstance().getAtlas(InventoryMenu.BLOCK_ATLAS).stitch(new SpriteContents(LAVA_STILL, image));
    }
}
