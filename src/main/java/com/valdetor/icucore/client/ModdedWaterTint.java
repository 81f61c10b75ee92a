package com.valdetor.icucore.client;

import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;

/** Modded-fluid color lookups for water and lava particles. */
public final class ModdedWaterTint {
    private ModdedWaterTint() {}

    /**
     * Tint of the modded water at {@code pos}, or in the block below when {@code pos} holds no fluid
     * and is air; -1 when that fluid isn't modded water.
     */
    public static int at(BlockAndTintGetter level, BlockPos pos) {
        BlockPos fluidPos = pos;
        FluidState state = level.getFluidState(pos);
        // Only an air block with no fluid is looked through, and only one block down. A solid
        // block at pos yields -1.
        if (state.isEmpty() && level.getBlockState(pos).isAir()) {
            fluidPos = pos.below();
            state = level.getFluidState(fluidPos);
        }
        // -1 means "not modded water"; callers keep their own color then.
        if (!IcuCoreMod.isModdedWater(state)) return -1;
        return FluidColors.color(state, level, fluidPos);
    }

    /**
     * Lava counterpart of {@link #at}: looks at the block containing the point and up to two blocks
     * below it, and returns the tint of the first fluid found if it is modded lava; -1 otherwise.
     */
    public static int lavaAt(BlockAndTintGetter level, double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        // This checks pos and up to two blocks below it. The first non-empty fluid decides, so
        // vanilla lava stops the search with -1.
        for (int i = 0; i < 3; i++) {
            FluidState state = level.getFluidState(pos);
            if (!state.isEmpty()) {
                return IcuCoreMod.isModdedLava(state) ? FluidColors.color(state, level, pos) : -1;
            }
            pos = pos.below();
        }
        return -1;
    }

    /** Per-thread tint for water splash particles, {@code null} when unset. */
    public static final ThreadLocal<Integer> SPLASH_TINT = new ThreadLocal<>();

    /** Per-thread tint for lava particles, {@code null} when unset. */
    public static final ThreadLocal<Integer> LAVA_TINT = new ThreadLocal<>();
}
