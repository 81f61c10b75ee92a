// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.material;

/** A fluid with a source and a flowing variant. */
public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();

    public abstract Fluid getFlowing();

    @Override protected boolean isSource(FluidState state) {
        return this == getSource();
    }
}
