// Stand-in for Sable (ships as sub-levels), written for ICU Core from its callers: not the real class.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.SubLevelHelper;

public final class Sable {
    public static final SubLevelHelper HELPER = new SubLevelHelper();

    private Sable() {}
}
