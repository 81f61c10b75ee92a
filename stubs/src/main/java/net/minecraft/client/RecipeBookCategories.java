// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client;

public enum RecipeBookCategories {
    UNKNOWN
}
