/*
 * Boots a client with the ars_nouveau mod present and checks two results of the mod's client
 * start. First, a recipe type named ars_nouveau:imbuement is filed under the recipe book's Unknown
 * category, while crafting has no category for the same recipe. Second, the mod's tinted lava
 * particle is built by a provider whose sprite is the lava sprite stitched into the particle
 * atlas.
 */
package com.valdetor.icucore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdetor.icucore.IcuCoreMod;
import com.valdetor.icucore.TestGame;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.particle.LavaParticle;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.neoforge.client.RecipeBookManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 18 and 19 on a client: machine recipes filed under Unknown, and the tinted lava particle's provider. */
class ClientStartTest {
    @TempDir
    Path game;

    @Test
    void recipeBookAndTintedLavaProvider() throws Exception {
        // RecipeType.simple only builds the type object here; this same instance is later passed
        // to findCategories.
        RecipeType<ShapedRecipe> imbuement = RecipeType.simple(ResourceLocation.parse("ars_nouveau:imbuement"));
        // The appender must be attached before boot, since it only records lines logged after this
        // call.
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of("ars_nouveau"), true);

        // line() fails unless exactly one line matches, so the startup report must appear once.
        log.line("Recipe book: 1 machine recipe types filed under Unknown explicitly");
        RecipeHolder<ShapedRecipe> recipe = new RecipeHolder<>(ResourceLocation.parse("ars_nouveau:imbue_x"),
                new ShapedRecipe(1, 1, List.of(), new ItemStack(Items.STICK)));
        assertEquals(RecipeBookCategories.UNKNOWN, RecipeBookManager.findCategories(imbuement, recipe));
        // The holder is the same, so a null here shows the category is chosen by recipe type, not
        // by the recipe.
        assertNull(RecipeBookManager.findCategories(RecipeType.CRAFTING, recipe));

        // The provider's textures come from the mod's particle description: vanilla's lava sprite.
        TextureAtlasSprite lavaSprite = Launcher.client.getAtlas(Minecraft.PARTICLES_ATLAS)
                .stitch(new SpriteContents(ResourceLocation.parse("minecraft:particle/lava"), null));
        // The reload comes after stitching so the provider can pick up the sprite that is now in
        // the atlas.
        Launcher.reloadResources();
        LavaParticle particle = (LavaParticle) Launcher.client.particleEngine.createParticle(IcuCoreMod.TINTED_LAVA.get(), 0, 64, 0, 0, 0, 0);
        assertTrue(Launcher.client.particleEngine.particles().contains(particle));
        // assertSame checks identity: the particle must hold the exact sprite stitched above, not
        // an equal one.
        assertSame(lavaSprite, particle.sprite());
    }
}
