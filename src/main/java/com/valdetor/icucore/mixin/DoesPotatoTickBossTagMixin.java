package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.valdetor.icucore.IcuCoreConfig;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.Tags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Does Potato Tick always ticks entities whose type is in the `c:bosses` tag. With smart boss
 * ticking enabled in the config, that tag check reports false, so bosses are no longer always
 * ticked; {@link DoesPotatoTickBossMixin} keeps them ticking while fighting.
 */
@Mixin(value = Entity.class, priority = 1100)
public abstract class DoesPotatoTickBossTagMixin {

    /**
     * Priority 1100 applies this after mixins at the default 1000; require = 0 leaves Entity
     * unchanged when dpt$checkAlwaysTick isn't there.
     */
    @WrapOperation(method = "dpt$checkAlwaysTick", require = 0,
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"))
    private boolean icucore$bossesOnlyWhileFighting(EntityType<?> receiver, TagKey<EntityType<?>> tag, Operation<Boolean> original) {
        // Matches the bosses tag by reference and leaves other tags alone. The config is read on
        // every call.
        if (tag == Tags.EntityTypes.BOSSES && IcuCoreConfig.smartBossTicking()) return false;
        return original.call(receiver, tag);
    }
}
