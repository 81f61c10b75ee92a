// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

/** Data a level keeps on disk, by name. */
public abstract class SavedData {
    public record Factory<T extends SavedData>(Supplier<T> constructor) {
    }
}
