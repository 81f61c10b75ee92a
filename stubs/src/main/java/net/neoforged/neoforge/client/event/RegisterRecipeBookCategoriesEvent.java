// Stand-in for NeoForge 21.1 (client), written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.client.event;

import java.util.function.Function;

import net.minecraft.client.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.RecipeBookManager;

public class RegisterRecipeBookCategoriesEvent extends Event {
    /** Files every recipe of the type under the category the finder gives. */
    public void registerRecipeCategoryFinder(RecipeType<?> type, Function<RecipeHolder<?>, RecipeBookCategories> finder) {
        RecipeBookManager.registerFinder(type, finder);
    }
}
