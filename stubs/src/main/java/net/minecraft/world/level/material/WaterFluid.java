// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class WaterFluid extends FlowingFluid {
    @Override public Fluid getSource() {
        return Fluids.WATER;
    }

    @Override public Fluid getFlowing() {
        return Fluids.FLOWING_WATER;
    }

    @Override public FluidType getFluidType() {
        return NeoForgeMod.WATER_TYPE.value();
    }

    @Override public boolean isSame(Fluid fluid) {
        return fluid == Fluids.WATER || fluid == Fluids.FLOWING_WATER;
    }

    /** Water's ambient sounds and bubbles: drawing only, so nothing happens on the stand-in. */
    @Override public void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) {
    }

    public static class Source extends WaterFluid {
    }

    public static class Flowing extends WaterFluid {
    }
}
