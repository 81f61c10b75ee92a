package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Recognise modded lava as lava in the fluid test of {@code particular$lavaParticles}, the
 * method Particular's InjectEntity mixin adds to {@code Entity}, so it gets Particular's
 * lava splash effects.
 */
@Mixin(value = Entity.class, priority = 1500)
public abstract class ParticularLavaSplashMixin {
    @WrapOperation(method = "particular$lavaParticles",
                   require = 0,
                   at = @At(value = "INVOKE",
                            target = "Lnet/minecraft/world/level/material/FluidState;is(Lnet/minecraft/world/level/material/Fluid;)Z"))
    @Dynamic("particular$lavaParticles is added to Entity by Particular Reforged's InjectEntity mixin")
    private boolean icucore$moddedLavaSurface(FluidState state, Fluid fluid, Operation<Boolean> original) {
        // The original test runs first, so the debug line below only appears for states that match
        // solely through the modded check.
        if (original.call(state, fluid)) {
            return true; // already matches without the modded check
        }
        // Only lava queries are extended here; a modded water state never matches a lava query
        // through this check.
        if (fluid == Fluids.LAVA && IcuCoreMod.isModdedLava(state)) {
            if (IcuCoreMod.DEBUG) {
                IcuCoreMod.LOGGER.info("[debug] lava-splash surface: {} counts as lava for Particular", state.getType());
            }
            return true;
        }
        return false;
    }
}
