// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        private boolean noCollission;

        public static Properties of() {
            return new Properties();
        }

        /** A copy of every property of the block. */
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.noCollission = block.properties.noCollission;
            return copy;
        }

        public Properties noCollission() {
            noCollission = true;
            return this;
        }

        public boolean hasCollision() {
            return !noCollission;
        }
    }
}
