/*
 * Adds three return-value hooks on Entity that can turn a vanilla "not in lava" answer into "in
 * lava" when modded lava is present. Two of the hooks use one scan of NeoForge's per-fluid-type
 * height map. None of them turns a true into false or lowers a height.
 */
package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;

import it.unimi.dsi.fastutil.objects.Object2DoubleMap;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Companion to ModdedWaterIsWaterMixin: make Entity's isInLava / getFluidHeight(LAVA) /
// isEyeInFluid(LAVA) also answer for modded lava, using the tracked fluid-type heights.
// isInLava and getFluidHeight are gated on MODDED_LAVA_IS_LAVA. require=0.
@Mixin(Entity.class)
public abstract class ModdedLavaEntityMixin {

    @Shadow protected boolean firstTick;
    @Shadow protected Object2DoubleMap<FluidType> forgeFluidTypeHeight;
    @Shadow public abstract FluidType getEyeInFluidType();

    /** Tallest tracked entry that is a modded lava, 0 if none. */
    @Unique
    private double icucore$moddedLavaHeight() {
        // Starting at 0 means entries with zero or negative height never count, and an empty map
        // returns 0; the cheap height comparison runs before the type lookup.
        double max = 0;
        for (Object2DoubleMap.Entry<FluidType> e : forgeFluidTypeHeight.object2DoubleEntrySet()) {
            if (e.getDoubleValue() > max && IcuCoreMod.isModdedLavaType(e.getKey())) {
                max = e.getDoubleValue();
            }
        }
        return max;
    }

    @Inject(method = "isInLava", at = @At("RETURN"), cancellable = true, require = 0)
    private void icucore$inModdedLava(CallbackInfoReturnable<Boolean> cir) {
        // On an entity's first tick the answer is left as vanilla gave it; the map scan comes last
        // because it walks every entry.
        if (!cir.getReturnValueZ() && !this.firstTick && IcuCoreMod.MODDED_LAVA_IS_LAVA
                && icucore$moddedLavaHeight() > 0) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "getFluidHeight", at = @At("RETURN"), cancellable = true, require = 0)
    private void icucore$moddedLavaHeight(TagKey<Fluid> tag, CallbackInfoReturnable<Double> cir) {
        if (tag == FluidTags.LAVA && IcuCoreMod.MODDED_LAVA_IS_LAVA) {
            double modded = icucore$moddedLavaHeight();
            // Keep the larger height: with vanilla at 0.0 and a modded lava entry at 0.6, this
            // returns 0.6, while a vanilla value of 0.8 is kept.
            if (modded > cir.getReturnValueD()) {
                cir.setReturnValue(modded);
            }
        }
    }

    @Inject(method = "isEyeInFluid", at = @At("RETURN"), cancellable = true, require = 0)
    private void icucore$eyeInModdedLava(TagKey<Fluid> tag, CallbackInfoReturnable<Boolean> cir) {
        // Unlike the other two hooks, this one is not gated on MODDED_LAVA_IS_LAVA, and it reads
        // the eye's fluid type instead of the height map.
        if (!cir.getReturnValueZ() && tag == FluidTags.LAVA
                && IcuCoreMod.isModdedLavaType(this.getEyeInFluidType())) {
            cir.setReturnValue(true);
        }
    }
}
