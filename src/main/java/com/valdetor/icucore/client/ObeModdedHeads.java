/*
 * Registers Cataclysm's head block entity type with OBE through reflection, so its heads are baked
 * like vanilla skulls. A layer provider maps each head's serialized skull type name to a Cataclysm
 * model layer through LAYERS. A transform provider runs OBE's vanilla skull placement, then a
 * per-head correction, and the type is finally registered as "skull". register() also stores the
 * kobolediator and aptrgangr layers that applyRestPose compares by identity, so applyRestPose
 * changes nothing while they are still null. poseHook only feeds the log line.
 */
package com.valdetor.icucore.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valdetor.icucore.IcuCoreConfig;
import com.valdetor.icucore.IcuCoreMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

/**
 * Hands Cataclysm's heads to OBE as "skull" block entities, with their own model layers and a
 * per-head placement correction, so they are baked like vanilla skulls. OBE and Cataclysm are
 * reached through reflection.
 */
public final class ObeModdedHeads {
    private static final ResourceLocation CATACLYSM_SKULL = ResourceLocation.fromNamespaceAndPath(
        "cataclysm",
        "cataclysm_skull"
    );

    /** Model layer per serialized skull type name, filled at registration. */
    private static final Map<String, ModelLayerLocation> LAYERS = new HashMap<>();
    /**
     * Kept apart from LAYERS because applyRestPose tells these two layers apart with ==; both stay
     * null until register reads them.
     */
    private static ModelLayerLocation kobolediator;
    private static ModelLayerLocation aptrgangr;

    private ObeModdedHeads() {}

    public static void register() {
        // Without both mods nothing is registered and nothing is logged.
        if (!ModList.get().isLoaded("obe") || !ModList.get().isLoaded("cataclysm")) return;
        if (!IcuCoreConfig.obeModdedHeadsAndBeds()) {
            IcuCoreMod.LOGGER.info("[ICU] OBE for modded heads: off (icu_core-common.toml performance.obe_modded_heads_and_beds)");
            return;
        }

        try {
            Class<?> api = Class.forName("fr.madu59.obe.client.api.registry.RegistryApi");
            java.lang.reflect.Method registerType =
                api.getMethod("registerBlockEntityType", BlockEntityType.class, String.class);
            java.lang.reflect.Method registerLayer = api.getMethod(
                "registerModelLayerLocationProvider",
                BlockEntityType.class,
                java.util.function.Function.class
            );
            java.lang.reflect.Method registerTransform = api.getMethod(
                "registerTransformationProvider",
                BlockEntityType.class,
                java.util.function.BiConsumer.class
            );

            // OBE's vanilla skull placement.
            java.lang.reflect.Method skullTransform = Class
                .forName("fr.madu59.obe.client.util.blockentity.SkullBlockUtil")
                .getMethod("transform", BlockState.class, PoseStack.class);

            // A missing class or field throws here and lands in the catch at the end, which logs
            // the problem once per call.
            Class<?> layers = Class.forName("com.github.L_Ender.cataclysm.client.model.CMModelLayers");
            kobolediator = (ModelLayerLocation) layers.getField("KOBOLEDIATOR_HEAD_MODEL").get(null);
            aptrgangr = (ModelLayerLocation) layers.getField("APTRGANGR_HEAD_MODEL").get(null);
            LAYERS.put("kobolediator", kobolediator);
            LAYERS.put("aptrgangr", aptrgangr);
            LAYERS.put("draugr", (ModelLayerLocation) layers.getField("DRAUGR_HEAD_MODEL").get(null));

            BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(CATACLYSM_SKULL);
            // containsValue(null) rejects the whole registration if any of the three layer fields
            // held null.
            if (type == null || LAYERS.containsValue(null)) {
                IcuCoreMod.LOGGER.warn("[ICU] PROBLEM OBE for modded heads: Cataclysm's head block entity or model layers not found; heads keep their normal renderer");
                return;
            }

            // Blocks that are not skull blocks, or whose type name has no entry in LAYERS, get a
            // null layer.
            java.util.function.Function<BlockState, ModelLayerLocation> layer = state -> {
                Block block = state.getBlock();
                return block instanceof AbstractSkullBlock skull
                    ? LAYERS.get(skull.getType().getSerializedName())
                    : null;
            };
            // Vanilla skull placement, then a per-head shift (and for the kobolediator a scale).
            java.util.function.BiConsumer<BlockState, PoseStack> transform = (state, pose) -> {
                try {
                    skullTransform.invoke(null, state, pose);
                } catch (ReflectiveOperationException e) {
                    // BiConsumer cannot throw checked exceptions, so a reflective failure leaves
                    // the provider as an unchecked exception.
                    throw new IllegalStateException(e);
                }
                Block block = state.getBlock();
                if (block instanceof AbstractSkullBlock skull) {
                    switch (skull.getType().getSerializedName()) {
                        case "kobolediator" -> {
                            // The shift comes before the scale, so it is measured in unscaled
                            // units, and the 0.75 scale then shrinks the head about the shifted
                            // origin.
                            pose.translate(0.0f, -0.374375f, 0.0f);
                            pose.scale(0.75f, 0.75f, 0.75f);
                        }
                        case "aptrgangr" -> pose.translate(0.0f, -0.49916f, 0.0f);
                        case "draugr" -> pose.translate(0.0f, -0.374375f, 0.0f);
                        default -> {
                        }
                    }
                }
            };

            // Both providers are handed to OBE before the type itself is registered.
            registerLayer.invoke(null, type, layer);
            registerTransform.invoke(null, type, transform);
            registerType.invoke(null, type, "skull");

            IcuCoreMod.LOGGER.info(
                "[ICU] OBE for modded heads: on: {} ({}) baked like vanilla skulls; jaw pose hook {}",
                CATACLYSM_SKULL,
                String.join(", ", LAYERS.keySet()),
                poseHook()
            );
        } catch (Throwable t) {
            IcuCoreMod.LOGGER.warn("[ICU] PROBLEM OBE for modded heads: could not register ({}); heads keep their normal renderer", t.toString());
        }
    }

    /**
     * Puts the jaw of the kobolediator's and the aptrgangr's head model into its rest pose; other
     * layers are left untouched.
     */
    public static void applyRestPose(ModelLayerLocation layer, ModelPart root) {
        // Identity checks against the stored fields, so an equal but distinct ModelLayerLocation
        // is ignored.
        if (layer == null || root == null || (layer != kobolediator && layer != aptrgangr)) return;
        try {
            // getChild throws a RuntimeException when a part is absent, which the catch below
            // absorbs without touching the pose.
            ModelPart jaw = root.getChild("head").getChild("jaw");
            // With time 0 the kobolediator jaw gets xRot (sin 0 + 1) * 0.2 = 0.2 radians, and the
            // aptrgangr jaw gets y = -3 + sin(-2) * 2, about -4.82.
            float time = 0.0f; // rest pose: animation time 0
            if (layer == kobolediator) {
                jaw.xRot = (float) (Math.sin(time * 0.5f) + 1.0f) * 0.2f;
            } else if (layer == aptrgangr) {
                jaw.y = -3.0f + Mth.sin(-2.0f) * 2.0f;
            }
        } catch (RuntimeException e) {
            // A model without these parts keeps its pose.
        }
    }

    /**
     * Whether the rest-pose hook is present in OBE's {@code BlockEntityStateModel}, for the log line.
     */
    private static String poseHook() {
        try {
            for (java.lang.reflect.Method m : Class
                .forName("fr.madu59.obe.client.model.BlockEntityStateModel")
                .getDeclaredMethods()) {
                // Matched by name ending, so any prefix in front of the hook's name still counts.
                if (m.getName().endsWith("$icucore$cataclysmHeadRestPose")) return "yes";
            }
            return "MISSING";
        } catch (Throwable t) {
            // The class could not be loaded or inspected, so the hook's presence is unknown.
            return "n/a";
        }
    }
}
