// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
