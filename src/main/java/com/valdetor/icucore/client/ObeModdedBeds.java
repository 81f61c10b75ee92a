package com.valdetor.icucore.client;

import com.valdetor.icucore.IcuCoreConfig;
import com.valdetor.icucore.IcuCoreMod;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.neoforged.fml.ModList;

/**
 * Hands known modded beds to OBE as "bed" block entities, with their own head/foot model layers and
 * texture, so they are baked like vanilla beds. OBE is reached through reflection. A bed is only
 * registered when its renderer, its block entity and OBE's model manager carry this mod's hooks.
 */
public final class ObeModdedBeds {
    private record Bed(String modId, ResourceLocation block, String layers, String headField,
                       String footField, ResourceLocation texture, String renderer, String entity) {}

    /**
     * The modded beds: owning mod, bed block, model layer class with its head and foot fields,
     * texture, and the renderer and block entity classes that must carry the hooks.
     */
    private static final List<Bed> BEDS = List.of(
        new Bed(
            "aether",
            ResourceLocation.fromNamespaceAndPath("aether", "skyroot_bed"),
            "com.aetherteam.aether.client.renderer.AetherModelLayers",
            "SKYROOT_BED_HEAD",
            "SKYROOT_BED_FOOT",
            ResourceLocation.fromNamespaceAndPath("aether", "entity/tiles/bed/skyroot_bed"),
            "com.aetherteam.aether.client.renderer.blockentity.SkyrootBedRenderer",
            "com.aetherteam.aether.blockentity.SkyrootBedBlockEntity"
        ),
        new Bed(
            "undergarden",
            ResourceLocation.fromNamespaceAndPath("undergarden", "depthrock_bed"),
            "quek.undergarden.client.model.UGModelLayers",
            "DEPTHROCK_BED_HEAD",
            "DEPTHROCK_BED_FOOT",
            ResourceLocation.fromNamespaceAndPath("undergarden", "block/depthrock_bed"),
            "quek.undergarden.client.render.blockentity.DepthrockBedRender",
            "quek.undergarden.block.entity.DepthrockBedBlockEntity"
        )
    );

    /** Block entity types of the modded beds registered with OBE. */
    private static final Set<BlockEntityType<?>> ACTIVE = ConcurrentHashMap.newKeySet();

    /** Blocks of those same beds, for {@link #ownModelFor}. */
    private static final Set<Block> ACTIVE_BLOCKS = ConcurrentHashMap.newKeySet();

    /** OBE's {@code registerSupportedBlockEntity} and {@code shouldRenderEntity}, resolved at
     *  registration; {@code null} until then. */
    private static volatile java.lang.reflect.Method markSupported;
    private static volatile java.lang.reflect.Method shouldRenderEntity;

    /** OBE's OPTIMISED_BEDS setting and its getter, read on every {@link #hideRenderer} call. */
    private static volatile Object optimisedBeds;
    private static volatile java.lang.reflect.Method optionValue;

    private ObeModdedBeds() {}

    public static void register() {
        // Both gates return silently, with no log line.
        if (!ModList.get().isLoaded("obe")) return;
        if (!IcuCoreConfig.obeModdedHeadsAndBeds()) return;

        List<String> on = new ArrayList<>();
        List<String> off = new ArrayList<>();

        try {
            // Every reflective handle is resolved before any state is set. A missing OBE class or
            // method throws while ACTIVE is still empty.
            Class<?> api = Class.forName("fr.madu59.obe.client.api.registry.RegistryApi");
            java.lang.reflect.Method registerType = api.getMethod(
                "registerBlockEntityType",
                BlockEntityType.class,
                String.class
            );
            java.lang.reflect.Method registerLayer = api.getMethod(
                "registerModelLayerLocationProvider",
                BlockEntityType.class,
                java.util.function.Function.class
            );
            java.lang.reflect.Method registerMaterial = api.getMethod(
                "registerMaterialProvider",
                BlockEntityType.class,
                java.util.function.Function.class
            );
            java.lang.reflect.Method supported =
                api.getMethod("registerSupportedBlockEntity", BlockEntity.class);
            java.lang.reflect.Method render = Class
                .forName("fr.madu59.obe.client.renderer.misc.RenderModeManager")
                .getMethod("shouldRenderEntity", boolean.class, BlockEntity.class);
            java.lang.reflect.Field bedsOption = Class
                .forName("fr.madu59.obe.client.config.SettingsManager")
                .getField("OPTIMISED_BEDS");
            Object option = bedsOption.get(null);
            // getValue is looked up on the runtime class of the setting object.
            java.lang.reflect.Method value = option.getClass().getMethod("getValue");
            // Probe the setting once before publishing the handles.
            value.invoke(option);
            // Each handle is set alone. ACTIVE stays empty until all four are set, so hideRenderer
            // and onCreated only see the full set once a bed is active.
            markSupported = supported;
            shouldRenderEntity = render;
            optimisedBeds = option;
            optionValue = value;

            for (Bed bed : BEDS) {
                // Beds whose mod is absent appear in neither list.
                if (!ModList.get().isLoaded(bed.modId())) continue;

                String reason = registerBed(bed, registerType, registerLayer, registerMaterial);
                if (reason == null) on.add(bed.block().toString());
                else off.add(bed.block() + " (" + reason + ")");
            }
            IcuCoreMod.LOGGER.info("[ICU] OBE for modded beds: {} baked like vanilla beds{}",
                on,
                off.isEmpty() ? "" : "; left to their own renderer: " + off);
        } catch (Throwable t) {
            // Drop anything half-registered, so the hook methods degrade to no-ops.
            ACTIVE.clear();
            ACTIVE_BLOCKS.clear();
            // The handles stay set, but with ACTIVE empty every hook returns early.
            IcuCoreMod.LOGGER.warn(
                "[ICU] PROBLEM OBE for modded beds: could not register ({}); beds keep their normal renderer",
                t.toString()
            );
        }
    }

    /**
     * Whether a registered bed's own renderer should be skipped, as OBE's
     * {@code RenderModeManager.shouldRenderEntity} decides with the negated OPTIMISED_BEDS setting.
     * {@code false} for other types and on any failure.
     */
    public static boolean hideRenderer(BlockEntity be) {
        java.lang.reflect.Method render = shouldRenderEntity;
        // be must not be null.
        if (render == null || !ACTIVE.contains(be.getType())) return false;
        try {
            // The setting is negated before it is passed on. A null value throws when unboxed, is
            // caught below and yields false.
            boolean settingOff = !(Boolean) optionValue.invoke(optimisedBeds);
            return !(Boolean) render.invoke(null, settingOff, be);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Registers one bed with OBE. Returns null when the bed has been baked like a vanilla one,
     * else a human-readable reason it still draws through its own renderer.
     */
    private static String registerBed(Bed bed,
                                      java.lang.reflect.Method registerType,
                                      java.lang.reflect.Method registerLayer,
                                      java.lang.reflect.Method registerMaterial)
            throws ReflectiveOperationException {
        // The bed's renderer, its block entity and OBE's model manager must all carry the hooks.
        // All three hooks are checked before OBE is touched, so a bed without them leaves OBE
        // unchanged.
        if (!declares(bed.renderer(), "$icucore$obeBedHideRenderer")
                || !declares(bed.entity(), "$icucore$obeBedSupported")
                || !declares("fr.madu59.obe.client.renderer.blockentity.BlockEntityModelsManager", "$icucore$obeBedWithoutOwnModel")) {
            return "hooks not merged";
        }

        // An unknown id becomes null and is reported as not a bed block.
        Block block = BuiltInRegistries.BLOCK.getOptional(bed.block()).orElse(null);
        if (!(block instanceof BedBlock) || !(block instanceof EntityBlock entityBlock)) {
            return "not a bed block";
        }
        // A throw here is not caught per bed. It ends register(), clears both sets and stops the
        // remaining beds.
        BlockEntity sample = entityBlock.newBlockEntity(BlockPos.ZERO, block.defaultBlockState());
        if (sample == null) {
            return "no block entity";
        }
        BlockEntityType<?> type = sample.getType();

        Class<?> layers = Class.forName(bed.layers());
        // The fields must be public and static.
        ModelLayerLocation head = (ModelLayerLocation) layers.getField(bed.headField()).get(null);
        ModelLayerLocation foot = (ModelLayerLocation) layers.getField(bed.footField()).get(null);
        if (head == null || foot == null) {
            return "model layers missing";
        }
        // FOOT gives the foot layer; anything else gives the head layer, including a state without
        // PART.
        java.util.function.Function<BlockState, ModelLayerLocation> layer = state ->
            state.hasProperty(BedBlock.PART) && state.getValue(BedBlock.PART) == BedPart.FOOT
                ? foot
                : head;
        ResourceLocation texture = bed.texture();
        java.util.function.Function<BlockState, ResourceLocation> material = state -> texture;
        // Both providers are registered before the type is handed to OBE as "bed". If that last
        // call throws, register() clears both sets.
        registerLayer.invoke(null, type, layer);
        registerMaterial.invoke(null, type, material);
        ACTIVE.add(type);
        ACTIVE_BLOCKS.add(block);
        registerType.invoke(null, type, "bed");
        return null;
    }

    /** Whether {@code className} declares a method ending with {@code suffix} - i.e. whether this
     *  build of the mod has the merged hook. */
    private static boolean declares(String className, String suffix) {
        try {
            for (java.lang.reflect.Method m : Class.forName(className).getDeclaredMethods()) {
                // Names are matched by suffix, so a merged method with a prefixed name still
                // counts.
                if (m.getName().endsWith(suffix)) return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A registered modded bed's block model wrapped in {@link ParticleOnlyModel}; anything else is
     * passed through.
     */
    public static BakedModel ownModelFor(BlockState state, BakedModel original) {
        // This is keyed by block, not by block entity type, and only covers beds registered above.
        if (original != null && state != null && ACTIVE_BLOCKS.contains(state.getBlock())) {
            return new ParticleOnlyModel(original);
        }
        return original;
    }

    /** Marks a newly created block entity of a registered bed as supported by OBE. */
    public static void onCreated(BlockEntity be) {
        java.lang.reflect.Method mark = markSupported;
        // be must not be null. Only reflective failures are swallowed; a RuntimeException from OBE
        // propagates.
        if (mark == null || !ACTIVE.contains(be.getType())) return;
        try {
            mark.invoke(null, be);
        } catch (ReflectiveOperationException e) {
            // left unmarked
        }
    }
}
