// Stand-in for Flywheel (the engine under Vanillin), written for ICU Core from its callers: not the real class.
package dev.engine_room.flywheel.api.visualization;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.entity.BlockEntityType;

/** Which visualizer draws each block entity type (none: its renderer draws it). */
public final class VisualizerRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityVisualizer<?>> VISUALIZERS = new ConcurrentHashMap<>();

    private VisualizerRegistry() {}

    public static BlockEntityVisualizer<?> getVisualizer(BlockEntityType<?> type) {
        return VISUALIZERS.get(type);
    }

    public static void setVisualizer(BlockEntityType<?> type, BlockEntityVisualizer<?> visualizer) {
        VISUALIZERS.put(type, visualizer);
    }
}
