// Stand-in for NeoForge 21.1 (client), written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.neoforge.fluids.FluidType;

/** The client extensions registered per fluid type (RegisterClientExtensionsEvent in NeoForge). */
public final class ClientExtensionsManager {
    private static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPES = new ConcurrentHashMap<>();

    private ClientExtensionsManager() {}

    public static void register(FluidType type, IClientFluidTypeExtensions extensions) {
        FLUID_TYPES.put(type, extensions);
    }

    public static IClientFluidTypeExtensions of(FluidType type) {
        return FLUID_TYPES.getOrDefault(type, IClientFluidTypeExtensions.DEFAULT);
    }
}
