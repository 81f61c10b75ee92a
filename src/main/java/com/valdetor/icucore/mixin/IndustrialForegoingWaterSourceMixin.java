package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

// The Water Condensator and Marine Fisher count water sources with an equals() check against
// vanilla water, so tagged water variants don't count. Widen only the comparison with WATER so
// real water still answers through the normal path.
@Pseudo
@Mixin(targets = {"com.buuz135.industrial.block.resourceproduction.tile.MarineFisherTile",
        "com.buuz135.industrial.block.resourceproduction.tile.WaterCondensatorTile"})
public abstract class IndustrialForegoingWaterSourceMixin {

    // Every equals() call in getWaterSources is wrapped, not only fluid ones. The WATER and Fluid
    // checks below leave all other comparisons unchanged.
    @WrapOperation(method = "getWaterSources", require = 0,
            at = @At(value = "INVOKE", target = "Ljava/lang/Object;equals(Ljava/lang/Object;)Z"))
    private boolean icucore$taggedWaterCounts(Object fluid, Object other, Operation<Boolean> original) {
        // The original result comes first. Widening needs the argument to be vanilla WATER and the
        // receiver a non-empty Fluid whose default state is tagged water.
        return original.call(fluid, other)
                || (other == Fluids.WATER && fluid instanceof Fluid f
                    && f != Fluids.EMPTY && f.defaultFluidState().is(FluidTags.WATER));
    }
}
