// Stand-in for NeoForge 21.1 (client), written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

/** The recipe book category finders mods registered, per recipe type. */
public final class RecipeBookManager {
    private static final Map<RecipeType<?>, Function<RecipeHolder<?>, RecipeBookCategories>> FINDERS = new ConcurrentHashMap<>();

    private RecipeBookManager() {}

    public static void registerFinder(RecipeType<?> type, Function<RecipeHolder<?>, RecipeBookCategories> finder) {
        if (FINDERS.putIfAbsent(type, finder) != null) throw new IllegalStateException("Duplicate recipe category finder for " + type);
    }

    /** The category of a recipe, or null when no finder was registered for its type. */
    public static RecipeBookCategories findCategories(RecipeType<?> type, RecipeHolder<?> recipe) {
        Function<RecipeHolder<?>, RecipeBookCategories> finder = FINDERS.get(type);
        return finder == null ? null : finder.apply(recipe);
    }
}
