// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo modInfo;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    public String getModId() {
        return modInfo.getModId();
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        // Stored only; unlike FML, nothing loads it until ModConfig.load is called.
        configs.add(new ModConfig(type, spec, getModId()));
    }

    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }
}
