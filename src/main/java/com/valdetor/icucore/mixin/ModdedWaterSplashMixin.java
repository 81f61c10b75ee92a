package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;
import com.valdetor.icucore.client.ModdedWaterTint;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.Boat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Play the water splash when an entity enters modded water, and count modded water as touching
// water when MODDED_WATER_IS_WATER is set. require=0.
@Mixin(Entity.class)
public abstract class ModdedWaterSplashMixin {

    @Shadow public abstract boolean isSpectator();
    @Shadow protected abstract void doWaterSplashEffect();

    @Shadow protected boolean firstTick;
    @Shadow protected boolean wasTouchingWater;

    /**
     * Whether any water was touched at the start of this update, for the TAIL hook to read.
     */
    @Unique private boolean icucore$wasInAnyWater;
    /**
     * Modded-water contact as of the previous TAIL hook. Comparing against it makes the splash
     * fire once per entry.
     */
    @Unique private boolean icucore$touchingModdedWater;

    @Inject(method = "updateInWaterStateAndDoWaterCurrentPushing", at = @At("HEAD"), require = 0)
    private void icucore$rememberAnyWater(CallbackInfo ci) {
        // Water state from the previous tick, before this update rewrites it.
        this.icucore$wasInAnyWater = this.wasTouchingWater;
        // Riding a boat that is not under water resets the modded-water contact.
        if (((Entity)(Object)this).getVehicle() instanceof Boat boat
                && !boat.isUnderWater()) {
            // Once this is cleared, the next modded-water contact counts as a new entry again.
            this.icucore$touchingModdedWater = false;
        }
    }

    @Inject(method = "updateInWaterStateAndDoWaterCurrentPushing", at = @At("TAIL"), require = 0)
    private void icucore$moddedWaterLikeWater(CallbackInfo ci) {
        Entity self = (Entity)(Object)this;
        // isInFluidType() acts as a quick gate. The predicate then needs a modded water type with
        // a positive height.
        boolean touching = self.isInFluidType()
                && self.isInFluidType((type, h) -> h > 0 && IcuCoreMod.isModdedWaterType(type), false);
        // Splash only on first contact with modded water, coming from outside any water.
        if (touching && !this.icucore$wasInAnyWater && !this.icucore$touchingModdedWater
                && !this.firstTick && !this.isSpectator()) {
            if (self.level().isClientSide()) {
                // Hand the water tint at the entity's position to the splash particles.
                int tint = ModdedWaterTint.at(self.level(), self.blockPosition());
                // A negative result from at() is stored as null rather than as a colour.
                ModdedWaterTint.SPLASH_TINT.set(tint >= 0 ? tint : null);
                // The finally block clears the thread-local even if the splash throws, so the tint
                // never carries over to later splashes on this thread.
                try { this.doWaterSplashEffect(); } finally { ModdedWaterTint.SPLASH_TINT.remove(); }
            } else {
                // The server side splashes without any tint.
                this.doWaterSplashEffect();
            }
            if (IcuCoreMod.DEBUG) {
                IcuCoreMod.LOGGER.info("[debug] icu-splash: {} at {} (client={})",
                        self.getType(), self.blockPosition(), self.level().isClientSide());
            }
        }
        if (IcuCoreMod.DEBUG && touching != this.icucore$touchingModdedWater) {
            IcuCoreMod.LOGGER.info("[debug] trace {} {} y={} firstTick={} fromWater={} tick={}",
                    self.getType(), touching ? "ENTER" : "LEAVE",
                    String.format("%.3f", self.getY()), this.firstTick, this.icucore$wasInAnyWater, self.tickCount);
        }
        // This is stored after the debug trace, so the trace compares against the previous value.
        this.icucore$touchingModdedWater = touching;
        // This is set after vanilla recomputed the flag, so later readers see the entity as
        // touching water. It is never cleared here.
        if (touching && IcuCoreMod.MODDED_WATER_IS_WATER) {
            this.wasTouchingWater = true;
        }
    }
}
