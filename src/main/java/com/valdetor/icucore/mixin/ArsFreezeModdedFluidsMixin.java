package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Ars Nouveau's freeze effect decides what to do in extinguishOrFreeze by the fluid type. Modded
 * water (water-tagged with a non-vanilla fluid type) counts as vanilla water while it is a source,
 * and modded resource lava counts as vanilla lava or flowing lava, so the effect takes the same
 * branches it takes for the vanilla fluids. Everything else keeps its own type. Optional target:
 * no-op without Ars Nouveau.
 */
@Pseudo
@Mixin(
    targets = "com.hollingsworth.arsnouveau.common.spell.effect.EffectFreeze")
public abstract class ArsFreezeModdedFluidsMixin {

    /**
     * Registered with require = 0, so a missing or renamed extinguishOrFreeze leaves Ars Nouveau
     * unchanged.
     */
    @WrapOperation(
        method = "extinguishOrFreeze",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/material/FluidState;getType()Lnet/minecraft/world/level/material/Fluid;"),
        require = 0)
    private Fluid icucore$moddedFluidsFreeze(FluidState receiver, Operation<Fluid> original) {
        Fluid fluid = original.call(receiver);
        // Empty states and the four vanilla fluids come back untouched, so the tag checks below
        // only ever see other fluids.
        if (receiver.isEmpty() || fluid == Fluids.WATER || fluid == Fluids.FLOWING_WATER
            || fluid == Fluids.LAVA
            || fluid == Fluids.FLOWING_LAVA) {
            return fluid;
        }
        // Water-tagged fluids that share vanilla's fluid type are left alone; only a different
        // fluid type marks modded water.
        if (receiver.is(FluidTags.WATER) && receiver.getFluidType() != NeoForgeMod.WATER_TYPE.value()) {
            // Flowing modded water keeps its own type, so only sources take the vanilla water
            // branch.
            return receiver.isSource() ? icucore$log(receiver, Fluids.WATER) : fluid;
        }
        if (IcuCoreMod.isModdedResourceLava(receiver)) {
            // Source lava maps to LAVA and flowing lava to FLOWING_LAVA, matching the vanilla
            // branch for each state.
            return icucore$log(receiver, receiver.isSource() ? Fluids.LAVA : Fluids.FLOWING_LAVA);
        }
        return fluid;
    }

    /**
     * Logs only when debug is on; the substitute fluid is returned either way.
     */
    private static Fluid icucore$log(FluidState receiver, Fluid counts) {
        if (IcuCoreMod.DEBUG) {
            IcuCoreMod.LOGGER.info("[debug] ars-freeze: {} counts as {}", receiver.getType(), counts);
        }
        return counts;
    }
}
