/*
 * Wires client-side setup onto the mod and game event buses: recipe book category finders, the
 * tinted lava particle provider, deferred registration of head and bed visuals once loading
 * completes, a reload listener that empties the fluid color caches, and chest visual registration
 * on login. Only init needs calling, once, with the mod bus; everything else runs from the events
 * it subscribes to.
 */
package com.valdetor.icucore.client;

import com.valdetor.icucore.IcuCoreMod;

import java.util.List;

import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.particle.LavaParticle;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRecipeBookCategoriesEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class IcuCoreModClient {
    /**
     * Recipe types that get no recipe book integration; they are filed under
     * {@link RecipeBookCategories#UNKNOWN} explicitly so no missing-category
     * warning is logged for them.
     */
    private static final List<String> NO_RECIPE_BOOK_TYPES = List.of(
        "avaritia:crafting_table_recipe",
        "avaritia:compressor_recipe",
        "avaritia:extreme_smithing_recipe",
        "ars_nouveau:imbuement",
        "cataclysm:weapon_fusion",
        "cataclysm:amethyst_bless"
    );

    private IcuCoreModClient() {
    }

    /**
     * Every listener except the last goes on the mod bus and fires during mod loading; the login
     * listener is on the game bus and runs again on every login.
     */
    public static void init(final IEventBus modBus) {
        modBus.addListener(IcuCoreModClient::onRecipeBookCategories);

        // enqueueWork defers both register calls to run as queued work on the main thread instead
        // of inside the load-complete handler itself.
        modBus.addListener((final FMLLoadCompleteEvent event) -> event.enqueueWork(() -> {
            ObeModdedHeads.register();
            ObeModdedBeds.register();
        }));
        // Tinted lava reuses the vanilla lava particle provider with its own sprite set.
        modBus.addListener((final RegisterParticleProvidersEvent event) ->
            event.registerSpriteSet(IcuCoreMod.TINTED_LAVA.get(), LavaParticle.Provider::new));
        // Resource reloads can change fluid textures, so drop the cached colors.
        modBus.addListener((final RegisterClientReloadListenersEvent event) ->
            event.registerReloadListener((ResourceManagerReloadListener) (final ResourceManager manager) -> FluidColors.clear()));
        NeoForge.EVENT_BUS.addListener((final ClientPlayerNetworkEvent.LoggingIn event) -> ModdedChestVisuals.register());
    }

    private static void onRecipeBookCategories(final RegisterRecipeBookCategoriesEvent event) {
        int registered = 0;
        // Ids whose recipe type is not in the registry are skipped, so with only the two cataclysm
        // types present, registered ends at 2.
        for (final String id : NO_RECIPE_BOOK_TYPES) {
            final ResourceLocation rl = ResourceLocation.parse(id);
            if (BuiltInRegistries.RECIPE_TYPE.containsKey(rl)) {
                final RecipeType<?> type = BuiltInRegistries.RECIPE_TYPE.get(rl);
                // Every recipe of a listed type maps to UNKNOWN regardless of its contents.
                event.registerRecipeCategoryFinder(type, (final RecipeHolder<?> holder) -> RecipeBookCategories.UNKNOWN);
                registered++;
            }
        }
        IcuCoreMod.LOGGER.info("Recipe book: {} machine recipe types filed under Unknown explicitly (no more 'Unknown recipe category' warnings)", registered);
    }

}
