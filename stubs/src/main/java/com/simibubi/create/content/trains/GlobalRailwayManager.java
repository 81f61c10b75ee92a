// Stand-in for Create 6 (com.simibubi.create), written for ICU Core from its callers: not the real class.
package com.simibubi.create.content.trains;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.Level;

/** Every train of the world; ticked once per server tick. */
public class GlobalRailwayManager {
    public Map<UUID, Object> trains = new HashMap<>();
    private int ticks;

    public void tick(Level level) {
        ticks++;
    }

    /** How many ticks the railways were given. */
    public int ticksRun() {
        return ticks;
    }
}
