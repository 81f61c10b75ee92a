// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.server;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.advancements.AdvancementHolder;

/** The advancements of the loaded data. */
public class ServerAdvancementManager {
    private final List<AdvancementHolder> advancements = new CopyOnWriteArrayList<>();

    public Collection<AdvancementHolder> getAllAdvancements() {
        return advancements;
    }

    public void add(AdvancementHolder advancement) {
        advancements.add(advancement);
    }
}
