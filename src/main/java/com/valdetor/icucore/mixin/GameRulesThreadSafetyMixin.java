package com.valdetor.icucore.mixin;

import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;

import net.minecraft.world.level.GameRules;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Once GameRules is initialized, replace the game-rule type registry with a synchronized view
// so rule registration and lookups from several threads don't corrupt it.
@Mixin(GameRules.class)
public abstract class GameRulesThreadSafetyMixin {

    @Shadow @Final @Mutable private static Map<GameRules.Key<?>, GameRules.Type<?>> GAME_RULE_TYPES;

    @Inject(method = "<clinit>", at = @At("RETURN"), require = 0)
    private static void icucore$threadSafeRuleRegistry(CallbackInfo ci) {
        // Only a SortedMap gets wrapped, keeping its key order; any other map type stays as it is.
        if (GAME_RULE_TYPES instanceof SortedMap<GameRules.Key<?>, GameRules.Type<?>> sorted) {
            // Iterating the view still requires synchronizing on it.
            GAME_RULE_TYPES = Collections.synchronizedSortedMap(sorted);
        }
    }
}
