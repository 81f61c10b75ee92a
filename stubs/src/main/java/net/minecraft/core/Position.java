// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
