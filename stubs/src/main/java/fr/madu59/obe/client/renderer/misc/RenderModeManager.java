// Stand-in for OBE, written for ICU Core from its callers: not the real class.
package fr.madu59.obe.client.renderer.misc;

import fr.madu59.obe.client.api.registry.RegistryApi;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class RenderModeManager {
    private RenderModeManager() {}

    /** Whether the block entity's own renderer still draws: when OBE's optimisation is off or OBE does not bake it. */
    public static boolean shouldRenderEntity(boolean optimisationOff, BlockEntity blockEntity) {
        return optimisationOff || !RegistryApi.isSupported(blockEntity);
    }
}
