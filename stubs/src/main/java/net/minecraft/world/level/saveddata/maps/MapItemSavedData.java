// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public boolean locked;
    private BlockPos lastDrawnFrom;
    private long lastDrawnAt = -1;

    public static Factory<MapItemSavedData> factory() {
        return new Factory<>(MapItemSavedData::new);
    }

    public void drawnFrom(BlockPos pos, long gameTime) {
        lastDrawnFrom = pos;
        lastDrawnAt = gameTime;
    }

    public BlockPos lastDrawnFrom() {
        return lastDrawnFrom;
    }

    public long lastDrawnAt() {
        return lastDrawnAt;
    }
}
