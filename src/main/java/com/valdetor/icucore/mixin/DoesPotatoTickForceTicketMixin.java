package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.valdetor.icucore.compat.ForceTicketChunks;

import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Does Potato Tick treats chunks in the forced-chunk set as tickable. Chunks that
 * {@link ForceTicketChunks} reports as holding a ticking ticket count as well. Optional target:
 * the mixin no-ops without Does Potato Tick.
 */
@Pseudo
@Mixin(targets = "me.kall.doespotatotick.DoesPotatoTick")
public abstract class DoesPotatoTickForceTicketMixin {

    /**
     * Wraps the LongSet.contains call in isTickable, and takes the level from the method's own
     * arguments.
     */
    @WrapOperation(method = "isTickable", require = 0,
        at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/longs/LongSet;contains(J)Z"))
    private static boolean icucore$alsoForceTickets(
        LongSet forced,
        long chunkPos,
        Operation<Boolean> original,
        @Local(argsOnly = true) ServerLevel level) {
        // The forced-set lookup runs first, so the ticket check is only reached for chunks that
        // are not already forced.
        return original.call(forced, chunkPos)
            || ForceTicketChunks.isTickingTicketChunk(level, chunkPos);
    }
}
