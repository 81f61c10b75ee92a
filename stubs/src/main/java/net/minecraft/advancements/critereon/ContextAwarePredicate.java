// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.advancements.critereon;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;

/** A condition on the player (loot-context predicates in the game). */
public record ContextAwarePredicate(Predicate<ServerPlayer> test) {
}
