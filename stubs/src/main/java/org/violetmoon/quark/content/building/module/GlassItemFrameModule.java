// Stand-in for Quark (org.violetmoon.quark), written for ICU Core from its callers: not the real class.
package org.violetmoon.quark.content.building.module;

import net.minecraft.world.item.Item;

/** Quark's glass item frames: the items (null while the feature is off) and the map settings. */
public final class GlassItemFrameModule {
    public static Item glassFrame;
    public static Item glowingGlassFrame;
    public static boolean glassItemFramesUpdateMaps = true;
    public static boolean glassItemFramesUpdateMapsEveryTick = false;

    private GlassItemFrameModule() {}
}
