// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.core;

import net.minecraft.util.Mth;

public final class SectionPos {
    private SectionPos() {}

    public static int blockToSectionCoord(double coord) {
        return Mth.floor(coord) >> 4;
    }
}
