package com.valdetor.icucore.client;

import com.valdetor.icucore.IcuCoreConfig;
import com.valdetor.icucore.IcuCoreMod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.ModList;

/**
 * Puts modded chests on Vanillin's chest visual, the way vanilla chests are. A modded chest type
 * is only handed over when its block entity is a {@code ChestBlockEntity}, its renderer is a plain
 * {@code ChestRenderer} that doesn't draw its own shape, and its texture lies on the chest sheet;
 * every other chest keeps its own renderer. Nothing is registered when Vanillin has no visual for
 * vanilla chests.
 *
 * <p>Vanilla chest types whose renderer is a {@code ChestRenderer} subclass with its own chest-sheet
 * texture are recorded too, so {@link #materialFor} can hand out that texture.
 */
public final class ModdedChestVisuals {
    /** The modded types the chest visual was registered for - never a vanilla chest type. */
    private static final Set<BlockEntityType<?>> REGISTERED = ConcurrentHashMap.newKeySet();

    /** Vanilla chest types whose renderer supplies its own texture from the chest sheet. */
    private static final Set<BlockEntityType<?>> OWN_TEXTURE = ConcurrentHashMap.newKeySet();

    private static boolean loggedProblem;

    private ModdedChestVisuals() {
    }

    /**
     * Registers Vanillin's chest visualizer for every suitable modded chest type and logs what it
     * did. Flywheel's registry is reached through reflection.
     */
    public static void register() {
        // All three must hold; without Vanillin and Flywheel the classes looked up by name below
        // do not exist.
        if (!IcuCoreConfig.moddedChestsInVanillin()
                || !ModList.get().isLoaded("vanillin")
                || !ModList.get().isLoaded("flywheel")) {
            return;
        }
        try {
            // A missing class or method throws here, before anything is registered, and lands in
            // the outer catch.
            Class<?> registry = Class.forName("dev.engine_room.flywheel.api.visualization.VisualizerRegistry");
            Class<?> visualizerType = Class.forName("dev.engine_room.flywheel.api.visualization.BlockEntityVisualizer");
            Method get = registry.getMethod("getVisualizer", BlockEntityType.class);
            Method set = registry.getMethod("setVisualizer", BlockEntityType.class, visualizerType);

            // The vanilla chest visualizer is the one reused for modded chests; without it, back off.
            Object chestVisualizer = get.invoke(null, BlockEntityType.CHEST);
            // Vanillin's chest visualizer is looked up once per call and reused for every modded
            // type registered below.
            if (chestVisualizer == null) {
                IcuCoreMod.LOGGER.info("[ICU] modded chests in Vanillin: off (Vanillin's own chest visual is off)");
                return;
            }

            // A sample block entity of each chest block gives its type and renderer.
            var dispatcher = net.minecraft.client.Minecraft.getInstance().getBlockEntityRenderDispatcher();
            List<String> added = new ArrayList<>();
            List<String> textured = new ArrayList<>();
            List<String> skipped = new ArrayList<>();
            // Several blocks can share one block entity type, so only the first block's sample
            // decides each type.
            Set<BlockEntityType<?>> seen = new java.util.HashSet<>();
            for (net.minecraft.world.level.block.Block block : net.minecraft.core.registries.BuiltInRegistries.BLOCK) {
                if (!(block instanceof net.minecraft.world.level.block.AbstractChestBlock)
                        || !(block instanceof net.minecraft.world.level.block.EntityBlock entityBlock)) {
                    continue;
                }
                net.minecraft.world.level.block.entity.BlockEntity sample;
                try {
                    // Samples are built at BlockPos.ZERO with no level; a constructor that throws
                    // skips that block instead of ending the scan.
                    sample = entityBlock.newBlockEntity(net.minecraft.core.BlockPos.ZERO, block.defaultBlockState());
                } catch (Throwable t) {
                    continue;
                }
                if (sample == null) {
                    continue;
                }
                BlockEntityType<?> type = sample.getType();
                if (!seen.add(type) || type == BlockEntityType.ENDER_CHEST) {
                    // Ender chests are left alone.
                    continue;
                }
                // String.valueOf keeps a type with no registry key from throwing; it is logged as
                // "null".
                String id = String.valueOf(net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type));
                if (type == BlockEntityType.CHEST || type == BlockEntityType.TRAPPED_CHEST) {
                    // Vanilla chest types stay Vanillin's; only note a replaced renderer that draws
                    // the chest shape off its own chest-sheet texture.
                    var renderer = dispatcher.getRenderer(sample);
                    // The exact-class test leaves a plain ChestRenderer out, so only subclasses
                    // that still pass every other check are recorded.
                    if (renderer != null && renderer.getClass() != net.minecraft.client.renderer.blockentity.ChestRenderer.class
                            && unsafeReason(sample, renderer) == null) {
                        OWN_TEXTURE.add(type);
                        textured.add(id + " (" + renderer.getClass().getSimpleName() + ")");
                    }
                    continue;
                }
                // This must come before the lookup below, because on a repeat call the type
                // already holds the chest visualizer and would otherwise be dropped from the log.
                if (REGISTERED.contains(type)) {
                    // Registered on an earlier call.
                    added.add(id);
                    continue;
                }
                // An existing visualizer is never overwritten.
                if (get.invoke(null, type) != null) {
                    // Another visualizer already claims this type.
                    continue;
                }
                String reason = unsafeReason(sample, dispatcher.getRenderer(sample));
                if (reason != null) {
                    skipped.add(id + " (" + reason + ")");
                    continue;
                }
                // The type is recorded only after setVisualizer succeeds, so materialFor never
                // serves a type that wasn't handed over. A throw here ends the whole scan through
                // the outer catch.
                set.invoke(null, type, chestVisualizer);
                REGISTERED.add(type);
                added.add(id);
            }
            IcuCoreMod.LOGGER.info("[ICU] modded chests in Vanillin: {} type(s) {}{}{}",
                added.size(),
                added,
                textured.isEmpty() ? "" : "; own textures on vanilla chest types: " + textured,
                skipped.isEmpty() ? "" : "; left to their own renderer: " + skipped);
        } catch (Throwable t) {
            // Reported only once.
            if (!loggedProblem) {
                // The flag is a plain static with no synchronization; it only limits the warning
                // to the first failed call.
                loggedProblem = true;
                IcuCoreMod.LOGGER.warn("[ICU] PROBLEM modded chests in Vanillin: could not register ({}); modded chests keep their "
                    + "normal renderer", t.toString());
            }
        }
    }

    /**
     * Why a chest must keep its own renderer - or {@code null}, when it is a chest block entity drawn
     * by a plain chest renderer whose texture lies on the chest sheet.
     */
    private static String unsafeReason(net.minecraft.world.level.block.entity.BlockEntity sample,
                                       net.minecraft.client.renderer.blockentity.BlockEntityRenderer<?> renderer) {
        // The lid test comes first so a block entity with no lid gets that more specific reason.
        if (!(sample instanceof net.minecraft.world.level.block.entity.LidBlockEntity)) {
            return "no lid";
        }
        if (!(sample instanceof net.minecraft.world.level.block.entity.ChestBlockEntity)) {
            return "not a vanilla-type chest block entity";
        }
        if (!(renderer instanceof net.minecraft.client.renderer.blockentity.ChestRenderer)) {
            return "not a chest renderer";
        }

        // A subclass that declares its own render method draws its own shape.
        for (Class<?> c = renderer.getClass();
             c != net.minecraft.client.renderer.blockentity.ChestRenderer.class && c != null;
             c = c.getSuperclass()) {
            // Any method named render counts, overloads included, in every class from the
            // renderer's own class up to ChestRenderer. A plain ChestRenderer checks no class at
            // all.
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("render")) {
                    return "draws its own shape";
                }
            }
        }

        net.minecraft.client.resources.model.Material material;
        try {
            // Only the SINGLE chest type is probed. A renderer that lacks the accessor mixin fails
            // the cast and is reported as a failed lookup.
            material = ((com.valdetor.icucore.mixin.ChestRendererMaterialAccessor) renderer)
                    .icucore$getMaterial(sample, net.minecraft.world.level.block.state.properties.ChestType.SINGLE);
        } catch (Throwable t) {
            return "texture lookup failed";
        }
        // A texture outside Sheets.CHEST_SHEET is refused.
        if (material == null || !net.minecraft.client.renderer.Sheets.CHEST_SHEET.equals(material.atlasLocation())) {
            return "texture not on the chest sheet";
        }
        return null;
    }

    /**
     * The chest material the renderer reports for this block entity when its type was registered
     * here or recorded as having its own texture, and that material lies on the chest sheet;
     * {@code null} otherwise.
     */
    public static net.minecraft.client.resources.model.Material materialFor(
            net.minecraft.world.level.block.entity.BlockEntity blockEntity,
            net.minecraft.world.level.block.state.properties.ChestType chestType) {
        // Cheap set lookups come first, so types not handled here never reach the renderer
        // dispatcher.
        if (blockEntity == null
                || (!REGISTERED.contains(blockEntity.getType()) && !OWN_TEXTURE.contains(blockEntity.getType()))) {
            return null;
        }
        try {
            net.minecraft.client.renderer.blockentity.BlockEntityRenderer<?> renderer =
                    net.minecraft.client.Minecraft.getInstance().getBlockEntityRenderDispatcher()
                            .getRenderer(blockEntity);
            // The renderer is fetched again on every call, so the class and sheet checks are
            // repeated each time.
            if (!(renderer instanceof net.minecraft.client.renderer.blockentity.ChestRenderer)) {
                return null;
            }
            net.minecraft.client.resources.model.Material material =
                    ((com.valdetor.icucore.mixin.ChestRendererMaterialAccessor) renderer)
                            .icucore$getMaterial(blockEntity, chestType);
            // Only materials on the chest sheet are handed out.
            if (material == null || !net.minecraft.client.renderer.Sheets.CHEST_SHEET.equals(material.atlasLocation())) {
                return null;
            }
            return material;
        } catch (Throwable e) {
            // Any failure means null, the same answer as a type not handled here.
            return null;
        }
    }
}
