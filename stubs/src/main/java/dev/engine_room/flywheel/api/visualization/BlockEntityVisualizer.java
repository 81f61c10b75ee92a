// Stand-in for Flywheel (the engine under Vanillin), written for ICU Core from its callers: not the real class.
package dev.engine_room.flywheel.api.visualization;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the instanced visual of a block entity. */
public interface BlockEntityVisualizer<T extends BlockEntity> {
}
