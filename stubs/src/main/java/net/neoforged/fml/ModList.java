// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.fml;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModFileInfo;

/** The mods of this game, set by the loader once they are found. */
public final class ModList {
    private static ModList instance = new ModList(List.of(), Map.of());
    private final List<IModFileInfo> files;
    private final Map<String, ModContainer> containers;

    private ModList(List<IModFileInfo> files, Map<String, ModContainer> containers) {
        this.files = files;
        this.containers = containers;
    }

    public static ModList get() {
        return instance;
    }

    public static void of(List<IModFileInfo> files, Map<String, ModContainer> containers) {
        instance = new ModList(List.copyOf(files), Map.copyOf(containers));
    }

    public boolean isLoaded(String modId) {
        return containers.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public List<IModFileInfo> getModFiles() {
        return files;
    }
}
