// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class LavaFluid extends FlowingFluid {
    @Override public Fluid getSource() {
        return Fluids.LAVA;
    }

    @Override public Fluid getFlowing() {
        return Fluids.FLOWING_LAVA;
    }

    @Override public FluidType getFluidType() {
        return NeoForgeMod.LAVA_TYPE.value();
    }

    @Override public boolean isSame(Fluid fluid) {
        return fluid == Fluids.LAVA || fluid == Fluids.FLOWING_LAVA;
    }

    /** A lava pop now and then from the surface under air. */
    @Override public void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) {
        if (level.getBlockState(pos.above(1)).isAir() && random.nextInt(100) == 0) {
            level.addParticle(ParticleTypes.LAVA, pos.getX() + random.nextDouble(), pos.getY() + 1.0,
                    pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
        }
    }

    public static class Source extends LavaFluid {
    }

    public static class Flowing extends LavaFluid {
    }
}
