package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.neoforge.fluids.FluidType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Item entities treat only vanilla fluid types specially in tick; let modded lava pass that
// check too, so items behave in it as they do in lava. require=0.
@Mixin(ItemEntity.class)
public abstract class ModdedLavaItemMixin {

    @WrapOperation(method = "tick", require = 0,
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/fluids/FluidType;isVanilla()Z"))
    private boolean icucore$moddedLavaItemsLikeLava(FluidType type, Operation<Boolean> original) {
        // Vanilla types short-circuit past the lava check. Every isVanilla() call in tick is
        // wrapped, so modded lava passes each of them.
        return original.call(type) || IcuCoreMod.isModdedLavaType(type);
    }
}
