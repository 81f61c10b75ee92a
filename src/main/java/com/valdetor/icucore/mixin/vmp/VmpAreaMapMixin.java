package com.valdetor.icucore.mixin.vmp;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The Chebyshev distance is the larger of the two axis distances, so VMP's
 * {@code chebyshevDistance} should use {@code Math.max} rather than
 * {@code Math.min}.
 *
 * {@code require=0} keeps this inert when VMP or the target method is absent.
 */
@Pseudo
@Mixin(targets = "com.ishland.vmp.common.maps.AreaMap", remap = false)
public abstract class VmpAreaMapMixin {

    /**
     * Every Math.min(int,int) call inside chebyshevDistance is redirected, so any further min call
     * added there would also become a max.
     */
    @Redirect(
            method = "chebyshevDistance",
            require = 0,
            at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(II)I")
    )
    private static int icucore$chebyshevUsesMax(final int a, final int b) {
        // Example: axis distances 3 and 5 now give 5 instead of 3.
        return Math.max(a, b);
    }
}
