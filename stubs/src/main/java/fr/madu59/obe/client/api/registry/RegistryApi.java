// Stand-in for OBE, written for ICU Core from its callers: not the real class.
package fr.madu59.obe.client.api.registry;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** What other mods hand to OBE: block entity types baked as a kind, with their model, texture and placement. */
public final class RegistryApi {
    private static final Map<BlockEntityType<?>, String> KINDS = new ConcurrentHashMap<>();
    private static final Map<BlockEntityType<?>, Function<BlockState, ModelLayerLocation>> LAYERS = new ConcurrentHashMap<>();
    private static final Map<BlockEntityType<?>, Function<BlockState, ResourceLocation>> MATERIALS = new ConcurrentHashMap<>();
    private static final Map<BlockEntityType<?>, BiConsumer<BlockState, PoseStack>> TRANSFORMS = new ConcurrentHashMap<>();
    private static final Set<BlockEntity> SUPPORTED = ConcurrentHashMap.newKeySet();

    private RegistryApi() {}

    public static void registerBlockEntityType(BlockEntityType<?> type, String kind) {
        KINDS.put(type, kind);
    }

    public static void registerModelLayerLocationProvider(BlockEntityType<?> type, Function<BlockState, ModelLayerLocation> provider) {
        LAYERS.put(type, provider);
    }

    public static void registerMaterialProvider(BlockEntityType<?> type, Function<BlockState, ResourceLocation> provider) {
        MATERIALS.put(type, provider);
    }

    public static void registerTransformationProvider(BlockEntityType<?> type, BiConsumer<BlockState, PoseStack> provider) {
        TRANSFORMS.put(type, provider);
    }

    public static void registerSupportedBlockEntity(BlockEntity blockEntity) {
        SUPPORTED.add(blockEntity);
    }

    public static String kindOf(BlockEntityType<?> type) {
        return KINDS.get(type);
    }

    public static Function<BlockState, ModelLayerLocation> layerProvider(BlockEntityType<?> type) {
        return LAYERS.get(type);
    }

    public static Function<BlockState, ResourceLocation> materialProvider(BlockEntityType<?> type) {
        return MATERIALS.get(type);
    }

    public static BiConsumer<BlockState, PoseStack> transformationProvider(BlockEntityType<?> type) {
        return TRANSFORMS.get(type);
    }

    public static boolean isSupported(BlockEntity blockEntity) {
        return SUPPORTED.contains(blockEntity);
    }
}
