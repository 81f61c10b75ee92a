package com.valdetor.icucore.mixin;

import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Debug logging for every water splash an entity makes.
 *
 * Logs the entity type, side, tick, height, the fluids in the cells from the feet up,
 * fall distance and vertical speed.
 */
@Mixin(Entity.class)
public abstract class SplashDebugMixin {
    /**
     * Runs at HEAD, before the splash effect, on both client and server. Nothing happens unless
     * DEBUG is set.
     */
    @Inject(method = "doWaterSplashEffect", at = @At("HEAD"), require = 0)
    private void icucore$debugAnySplash(CallbackInfo ci) {
        if (IcuCoreMod.DEBUG) {
            Entity self = (Entity) (Object) this;
            BlockPos pos = self.blockPosition();
            // Fluids in the feet cell and the two cells above it
            StringBuilder column = new StringBuilder();
            // Three cells: the feet cell, then one and two above it, joined by " / ".
            for (int i = 0; i < 3; i++) {
                if (i > 0) {
                    column.append(" / ");
                }
                // above(0) is the feet cell itself.
                column.append(BuiltInRegistries.FLUID.getKey(self.level().getFluidState(pos.above(i)).getType()));
            }
            // y and dy are printed with three decimals and fall distance with two.
            IcuCoreMod.LOGGER.info(
                    "[debug] any-splash: {} client={} tick={} y={} feet-up [{}] fall={} dy={}",
                    BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()),
                    self.level().isClientSide(),
                    self.tickCount,
                    String.format("%.3f", self.getY()),
                    column,
                    String.format("%.2f", self.fallDistance),
                    String.format("%.3f", self.getDeltaMovement().y));
        }
    }
}
