// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidType;

public final class FluidState {
    /**
     * Holds only the fluid, so each fluid has one state here; the game's flowing fluids also carry
     * level and falling values.
     */
    private final Fluid owner;

    FluidState(Fluid owner) {
        this.owner = owner;
    }

    public Fluid getType() {
        return owner;
    }

    public boolean isEmpty() {
        return owner.isEmpty();
    }

    public boolean isSource() {
        return owner.isSource(this);
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.isInTag(owner, tag);
    }

    public boolean is(Fluid fluid) {
        return owner == fluid;
    }

    public FluidType getFluidType() {
        return owner.getFluidType();
    }

    public void animateTick(Level level, BlockPos pos, RandomSource random) {
        owner.animateTick(level, pos, this, random);
    }

    @Override public String toString() {
        return "FluidState{" + BuiltInRegistries.FLUID.getKey(owner) + "}";
    }
}
