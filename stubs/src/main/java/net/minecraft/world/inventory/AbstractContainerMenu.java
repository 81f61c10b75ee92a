// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.inventory;

/** A container screen's contents on the server; only a mixin target and the player's inventory menu here. */
public abstract class AbstractContainerMenu {
}
