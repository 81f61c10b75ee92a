// Stand-in for NeoForge 21.1, written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class NeoForgeMod {
    public static final Holder<FluidType> EMPTY_TYPE = type("empty");
    public static final Holder<FluidType> WATER_TYPE = type("water");
    public static final Holder<FluidType> LAVA_TYPE = type("lava");

    private NeoForgeMod() {}

    /**
     * Every type gets default properties here, unlike NeoForge, whose water and lava set their
     * own.
     */
    private static Holder<FluidType> type(String name) {
        FluidType type = Registry.register(NeoForgeRegistries.FLUID_TYPES, ResourceLocation.withDefaultNamespace(name),
                new FluidType(FluidType.Properties.create()));
        return NeoForgeRegistries.FLUID_TYPES.wrapAsHolder(type);
    }
}
