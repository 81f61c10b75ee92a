// Stand-in for Quark (org.violetmoon.quark), written for ICU Core from its callers: not the real class.
package org.violetmoon.quark.content.building.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.Level;

/** A see-through item frame; the glowing kind is shiny. */
public class GlassItemFrame extends ItemFrame {
    public static final EntityDataAccessor<Boolean> IS_SHINY = new EntityDataAccessor<>(9);

    public GlassItemFrame(EntityType<? extends GlassItemFrame> type, Level level) {
        super(type, level);
        getEntityData().set(IS_SHINY, false);
    }

    public boolean isShiny() {
        return getEntityData().get(IS_SHINY);
    }
}
