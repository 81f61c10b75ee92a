// Stand-in for The Undergarden, written for ICU Core from its callers: not the real class.
package quek.undergarden.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class UGModelLayers {
    public static final ModelLayerLocation DEPTHROCK_BED_HEAD = layer("depthrock_bed_head");
    public static final ModelLayerLocation DEPTHROCK_BED_FOOT = layer("depthrock_bed_foot");

    private UGModelLayers() {}

    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("undergarden", name), "main");
    }
}
