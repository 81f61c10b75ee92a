package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.compat.QuarkFrameBlocks;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.ItemFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Fast Item Frames looks up what a loaded item frame entity converts to in a map. The result of
 * that lookup is passed through {@link QuarkFrameBlocks#filterConversion} together with the frame
 * and level, so Quark's frames get the right conversion. Optional target: the mixin no-ops without
 * Fast Item Frames.
 */
@Pseudo
@Mixin(targets = "fuzs.fastitemframes.handler.ItemFrameHandler")
public abstract class FastItemFramesConversionMixin {

    /**
     * Matched by its full descriptor; if the lambda's name changes, require = 0 means the
     * conversion is simply left unfiltered.
     */
    @WrapOperation(method = "lambda$onEntityLoad$0(Lnet/minecraft/world/entity/decoration/ItemFrame;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/server/level/ServerLevel;)V", require = 0,
        at = @At(value = "INVOKE", target = "Ljava/util/Map;get(Ljava/lang/Object;)Ljava/lang/Object;"))
    private static Object icucore$quarkFrameConversion(
        Map<?, ?> map,
        Object key,
        Operation<Object> original,
        @Local(argsOnly = true) ItemFrame itemFrame,
        @Local(argsOnly = true) ServerLevel level) {
        // The original map lookup always runs. Its result, which may be null when the map has no
        // entry, is passed on together with the frame and level.
        return QuarkFrameBlocks.filterConversion(original.call(map, key), itemFrame, level);
    }
}
