// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/** A filled map: its "map_id" component names its data in the level's data storage. */
public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }

    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        return stack.get("map_id") instanceof Integer id
                ? level.getDataStorage().get(MapItemSavedData.factory(), "map_" + id) : null;
    }

    /** Draws the area around the holder onto the map: here it records where it was drawn from. */
    public void update(Level level, Entity viewer, MapItemSavedData data) {
        data.drawnFrom(viewer.blockPosition(), level.getGameTime());
    }
}
