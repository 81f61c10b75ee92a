// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

/** A config a mod registered: its type, spec and file name (modid-type.toml). */
public final class ModConfig {
    static {
        // Sections and keys are written in the order the spec defines them.
        Config.setInsertionOrderPreserved(true);
    }

    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase() + ".toml";
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Reads the file from the config dir, written with the defaults and comments when absent; a
     * missing, out-of-range or mistyped value is reset to its default and the file saved again.
     */
    public void load(Path configDir) throws IOException {
        Path file = configDir.resolve(fileName);
        CommentedConfig config = Files.exists(file) ? new TomlParser().parse(file, (p, f) -> false) : CommentedConfig.inMemory();
        ModConfigSpec modSpec = (ModConfigSpec) spec;
        if (modSpec.correct(config)) {
            Files.createDirectories(configDir);
            new TomlWriter().write(config, file, WritingMode.REPLACE);
        }
        modSpec.acceptConfig(config);
    }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
