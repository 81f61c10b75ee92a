// Stand-in for OBE, written for ICU Core from its callers: not the real class.
package fr.madu59.obe.client.util.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.level.block.state.BlockState;

public final class SkullBlockUtil {
    private SkullBlockUtil() {}

    /** Vanilla skull placement: the head sits centred on its block. */
    public static void transform(BlockState state, PoseStack pose) {
        pose.translate(0.5f, 0.0f, 0.5f);
    }
}
