// Stand-in for NeoForge 21.1, written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.fluids;

import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** A kind of fluid (water, lava, or a mod's); several fluids can share one type. */
public class FluidType {
    public FluidType(Properties properties) {
    }

    @Override public String toString() {
        return "FluidType{" + NeoForgeRegistries.FLUID_TYPES.getKey(this) + "}";
    }

    public static final class Properties {
        private Properties() {}

        public static Properties create() {
            return new Properties();
        }
    }
}
