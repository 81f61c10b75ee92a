// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.material;

import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidType;

public final class EmptyFluid extends Fluid {
    @Override public FluidType getFluidType() {
        return NeoForgeMod.EMPTY_TYPE.value();
    }

    @Override protected boolean isEmpty() {
        return true;
    }

    @Override protected boolean isSource(FluidState state) {
        return false;
    }
}
