// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.fml.loading;

import java.util.List;

import net.neoforged.neoforgespi.language.IModFileInfo;

/** The mod files found before the game loads (mixin plugins run this early). */
public final class LoadingModList {
    private static LoadingModList instance = new LoadingModList(List.of());
    private final List<IModFileInfo> files;

    private LoadingModList(List<IModFileInfo> files) {
        this.files = files;
    }

    public static LoadingModList get() {
        return instance;
    }

    public static void of(List<IModFileInfo> files) {
        instance = new LoadingModList(List.copyOf(files));
    }

    public IModFileInfo getModFileById(String modId) {
        for (IModFileInfo file : files) {
            if (file.getMods().stream().anyMatch(m -> m.getModId().equals(modId))) return file;
        }
        return null;
    }
}
