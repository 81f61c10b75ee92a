// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level;

/** Game rules; only the nested types of the rule registry are named (by a mixin's shadow). */
public class GameRules {
    public static final class Key<T> {
    }

    public static final class Type<T> {
    }
}
