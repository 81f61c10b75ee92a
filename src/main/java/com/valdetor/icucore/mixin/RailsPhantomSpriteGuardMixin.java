package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.IcuCoreMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LoadingOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;

/**
 * Guard Steam 'n' Rails' PhantomSpriteManager texture updates against a crash while resources load.
 *
 * <p>renderTick is skipped while the loading overlay is shown or the game has not finished
 * loading; the number of skipped ticks is logged once updates resume.
 */
@Pseudo
@Mixin(targets = "com.railwayteam.railways.content.custom_tracks.phantom.PhantomSpriteManager")
public abstract class RailsPhantomSpriteGuardMixin {

    /**
     * Static count of consecutive skipped ticks, shared by every call; zero means no deferral is
     * running.
     */
    @Unique
    private static int icucore$deferredTicks;

    @WrapMethod(method = "renderTick", require = 0)
    private static void icucore$deferDuringReload(Operation<Void> original) {
        Minecraft mc = Minecraft.getInstance();
        // If there is no Minecraft instance, the update runs. Either the loading overlay or an
        // unfinished game load defers it.
        if (mc != null && (mc.getOverlay() instanceof LoadingOverlay || !mc.isGameLoadFinished())) {
            // Post-increment compares the old value, so only the first skipped tick of a run logs.
            if (icucore$deferredTicks++ == 0) {
                IcuCoreMod.LOGGER.info("Rails phantom-track texture updates paused while resources load (prevents the Steam 'n' Rails startup crash)");
            }
            return;
        }
        // Logs once on resuming and resets, so the next loading period logs its pause again.
        if (icucore$deferredTicks > 0) {
            IcuCoreMod.LOGGER.info("Rails phantom-track texture updates resumed after loading ({} texture ticks skipped)", icucore$deferredTicks);
            icucore$deferredTicks = 0;
        }
        try {
            // Only ArrayIndexOutOfBoundsException is caught and it is rethrown; other exceptions
            // pass through unlogged.
            original.call();
        } catch (ArrayIndexOutOfBoundsException e) {
            // Outside a reload the failure is not suppressed: log it for reporting and let it propagate.
            IcuCoreMod.LOGGER.error("Steam 'n' Rails phantom-track texture race OUTSIDE a reload (not prevented by ICU Core Mod); the game crashes now as it would without ICU Core Mod. Relaunching fixes it. Please report this log to the ICU pack.");
            throw e;
        }
    }
}
