package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Particular's cuboid particles test for a water or lava surface through FluidState.is(...).
 * Patch each such test so that modded water counts as water and modded lava as lava.
 */
@Pseudo
@Mixin(targets = "com.leclowndu93150.particular.particles.CuboidParticle")
public abstract class ParticularDropLandingMixin {

    /**
     * Wraps every FluidState.is(Fluid) call in tick and tickWaterfallSpray; require = 0 lets a
     * method without such a call stay unpatched instead of failing.
     */
    @WrapOperation(
            method = {"tick", "tickWaterfallSpray"},
            require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/material/FluidState;is(Lnet/minecraft/world/level/material/Fluid;)Z"))
    private boolean icucore$moddedSurface(FluidState state, Fluid fluid, Operation<Boolean> original) {
        // The fluid is compared by identity, so only queries for the still water or lava source
        // are extended; a query for a flowing fluid keeps its original result.
        return original.call(state, fluid)
                || (fluid == Fluids.WATER && IcuCoreMod.isModdedWater(state))
                || (fluid == Fluids.LAVA && IcuCoreMod.isModdedLava(state));
    }
}
