// Stand-in for L_Ender's Cataclysm, written for ICU Core from its callers: not the real class.
package com.github.L_Ender.cataclysm.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class CMModelLayers {
    public static final ModelLayerLocation KOBOLEDIATOR_HEAD_MODEL = layer("kobolediator_head");
    public static final ModelLayerLocation APTRGANGR_HEAD_MODEL = layer("aptrgangr_head");
    public static final ModelLayerLocation DRAUGR_HEAD_MODEL = layer("draugr_head");

    private CMModelLayers() {}

    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("cataclysm", name), "main");
    }
}
