// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.nbt;

public interface Tag {
    int TAG_INT = 3;
}
