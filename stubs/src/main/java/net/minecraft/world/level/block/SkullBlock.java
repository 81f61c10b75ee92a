// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.block;

public final class SkullBlock {
    private SkullBlock() {}

    /** A kind of head; mods add their own. */
    public interface Type {
        String getSerializedName();
    }
}
