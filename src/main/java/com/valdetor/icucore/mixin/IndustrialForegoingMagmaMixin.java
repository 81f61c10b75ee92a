package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

// Companion-mod fix (require=0): the magma generator's tank predicate compares the inserted fluid
// with vanilla lava by identity, which no tagged lava variant passes. Where vanilla lava is
// expected, also accept any fluid tagged as lava.
@Pseudo
@Mixin(targets = "com.buuz135.industrial.block.generator.mycelial.MagmaGeneratorType")
public abstract class IndustrialForegoingMagmaMixin {

    @WrapOperation(method = "lambda$getTankInputPredicates$1", require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/material/Fluid;isSame(Lnet/minecraft/world/level/material/Fluid;)Z"))
    private static boolean icucore$taggedLavaBurns(Fluid fluid, Fluid other, Operation<Boolean> original) {
        // The original comparison runs first, so exact matches are unchanged. Widening applies
        // only when the other side is vanilla LAVA; EMPTY is never accepted, and anything else
        // needs its default state tagged as lava.
        return original.call(fluid, other)
                || (other == Fluids.LAVA && fluid != Fluids.EMPTY
                    && fluid.defaultFluidState().is(FluidTags.LAVA));
    }
}
