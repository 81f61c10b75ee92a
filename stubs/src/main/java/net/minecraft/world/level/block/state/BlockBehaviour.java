// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.block.state;

/** A block's behaviour; the stand-in models none of the properties (strength, sound, light...). */
public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    public static class Properties {
        public static Properties of() {
            return new Properties();
        }

        /** A copy of every property of the block. */
        public static Properties ofFullCopy(BlockBehaviour block) {
            return new Properties();
        }
    }
}
