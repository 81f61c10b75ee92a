// Test stand-in for The Undergarden's bed renderer as the game has it with ICU Core's ObeModdedBedRendererMixin merged in.
package quek.undergarden.client.render.blockentity;

import com.valdetor.icucore.client.ObeModdedBeds;

import net.minecraft.world.level.block.entity.BlockEntity;

public class DepthrockBedRender {
    private boolean handler$zza000$icucore$obeBedHideRenderer(BlockEntity bed) {
        return ObeModdedBeds.hideRenderer(bed);
    }
}
