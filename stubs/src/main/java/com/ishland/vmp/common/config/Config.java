// Stand-in for VMP (Very Many Players), written for ICU Core from its callers: not the real class.
package com.ishland.vmp.common.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/** VMP's settings, read once from config/vmp.properties. */
public final class Config {
    public static final boolean USE_OPTIMIZED_ENTITY_TRACKING;
    public static final boolean OPTIMIZED_ENTITY_TRACKING_USE_STAGING_AREA;

    static {
        Properties properties = new Properties();
        Path file = FMLPaths.CONFIGDIR.get().resolve("vmp.properties");
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        USE_OPTIMIZED_ENTITY_TRACKING = Boolean.parseBoolean(properties.getProperty("use_optimized_entity_tracking", "true"));
        OPTIMIZED_ENTITY_TRACKING_USE_STAGING_AREA = Boolean.parseBoolean(
                properties.getProperty("optimized_entity_tracking_use_staging_area", "true"));
    }

    private Config() {}
}
