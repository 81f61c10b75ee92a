// Stand-in for Create 6 (com.simibubi.create), written for ICU Core from its callers: not the real class.
package com.simibubi.create;

import com.simibubi.create.content.trains.GlobalRailwayManager;

public final class Create {
    public static final GlobalRailwayManager RAILWAYS = new GlobalRailwayManager();

    private Create() {}
}
