/*
 * Changes the drowning test in NeoForge's onLivingBreathe for modded water fluid types so that it
 * follows vanilla water rules.
 */
package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.fluids.FluidType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Let entities that breathe underwater breathe in modded water like in vanilla water;
 * all others drown in it.
 */
@Mixin(value = CommonHooks.class, remap = false)
public abstract class WaterBreathingMobsMixin {

    /**
     * Only the canDrownInFluidType call inside onLivingBreathe is wrapped, so other callers of
     * that method are unaffected.
     */
    @WrapOperation(
            method = "onLivingBreathe",
            require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;canDrownInFluidType(Lnet/neoforged/neoforge/fluids/FluidType;)Z"))
    private static boolean icucore$breatheInModdedWaterLikeWater(LivingEntity entity, FluidType type,
                                                                 Operation<Boolean> original) {
        if (IcuCoreMod.isModdedWaterType(type)) {
            // Entities that can breathe underwater get false here and do not drown. All other
            // entities get true and do drown.
            return !entity.canBreatheUnderwater();
        }
        // Fluid types that are not modded water keep their own drowning rule.
        return original.call(entity, type);
    }
}
