package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Treat an entity's eye being in a modded water as being in water: isEyeInFluid(WATER) answers
// true and the cached wasEyeInWater flag is set accordingly.
// Gated on MODDED_WATER_IS_WATER so the gate really turns it off.
@Mixin(Entity.class)
public abstract class ModdedWaterIsWaterMixin {

    @Shadow protected boolean wasTouchingWater;
    @Shadow protected boolean wasEyeInWater;

    /**
     * At RETURN only a false answer is turned true, and a true vanilla answer is never changed.
     */
    @Inject(method = "isEyeInFluid", at = @At("RETURN"), cancellable = true, require = 0)
    private void icucore$eyeInModdedWater(TagKey<Fluid> tag, CallbackInfoReturnable<Boolean> cir) {
        // The cheap flag and tag checks run first, and the eye fluid type is looked up last.
        if (!cir.getReturnValueZ() && IcuCoreMod.MODDED_WATER_IS_WATER && tag == FluidTags.WATER
                && IcuCoreMod.isModdedWaterType(((Entity) (Object) this).getEyeInFluidType())) {
            cir.setReturnValue(true);
        }
    }

    // Right after updateFluidOnEyes writes wasEyeInWater, set it to true when the eye is in a
    // modded water, so every later reader sees the entity as under water.
    @Inject(method = "updateFluidOnEyes", require = 0, at = @At(
        value = "FIELD", target = "Lnet/minecraft/world/entity/Entity;wasEyeInWater:Z",
        opcode = org.objectweb.asm.Opcodes.PUTFIELD, shift = At.Shift.AFTER))
    private void icucore$eyeInModdedWaterIsUnderWater(CallbackInfo ci) {
        // With shift AFTER the PUTFIELD, vanilla's write has already happened, so this value is
        // the one that stays until the next update. This only ever sets the flag; it never clears
        // it.
        if (IcuCoreMod.MODDED_WATER_IS_WATER && !this.wasEyeInWater
                && IcuCoreMod.isModdedWaterType(((Entity) (Object) this).getEyeInFluidType())) {
            this.wasEyeInWater = true;
        }
    }
}
