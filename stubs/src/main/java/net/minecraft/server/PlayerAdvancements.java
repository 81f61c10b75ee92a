// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.AdvancementHolder;

/** A player's progress: the criteria granted per advancement. */
public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> progress = new ConcurrentHashMap<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        return progress.computeIfAbsent(advancement, a -> ConcurrentHashMap.newKeySet()).add(criterion);
    }

    public boolean isDone(AdvancementHolder advancement) {
        return progress.getOrDefault(advancement, Set.of()).containsAll(advancement.value().criteria().keySet());
    }
}
