/*
 * Runs once after server start, and only when VMP is loaded, filling two lists: ok and problems.
 * Only the problems list decides between one info line and one warn line. Ingredient and recipe
 * probes run against the live recipe manager, while the applied-fix names come from
 * VmpMixinPlugin.APPLIED. The Sable branch adds one expected fix and a reflective method check
 * only when VmpMixinPlugin.SABLE is set. VMP's Config fields are read by reflection, and a failure
 * there changes only the settings text. NOTE lines follow for the staging area, the separate Sable
 * compat mod and a version other than TESTED_VMP.
 */
package com.valdetor.icucore;

import com.valdetor.icucore.compat.SableAccess;
import com.valdetor.icucore.mixin.vmp.VmpMixinPlugin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.crafting.CompoundIngredient;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * One-line compatibility verdict for VMP and the fixes for it that ship in
 * this mod, so its presence leaves OK/PROBLEM lines instead of silence.
 * Checked: ingredient matching and a torch recipe, which of the VMP fixes
 * applied, the Sable handling when Sable is present, and VMP's entity
 * tracking settings and version.
 */
public final class VmpCompatCheck {

    /**
     * The VMP build ICU's VMP fixes were written for; a mismatch earns a note
     * in the log.
     */
    public static final String TESTED_VMP = "0.2.0+beta.7-neoforge";

    private VmpCompatCheck() {}

    public static void onServerStarted(final ServerStartedEvent event) {
        if (!ModList.get().isLoaded("vmp")) {
            return;
        }
        try {
            // Any Throwable from the probes is caught here, including linkage errors from absent
            // classes, so a failing check ends as one PROBLEM line instead of propagating out of
            // the event listener.
            check(event.getServer());
        } catch (final Throwable t) {
            IcuCoreMod.LOGGER.warn("[ICU] PROBLEM VMP compat: the check itself failed ({})", t.toString());
        }
    }

    private static void check(final MinecraftServer server) {
        final List<String> problems = new ArrayList<>();
        final List<String> ok = new ArrayList<>();

        // 1) Ingredient matching: custom and tag ingredients match charcoal but not a stick,
        // and coal plus stick still crafts a torch.
        final ItemStack charcoal = new ItemStack(Items.CHARCOAL);
        final ItemStack stick = new ItemStack(Items.STICK);
        final Ingredient custom = CompoundIngredient.of(
                Ingredient.of(Items.COAL), Ingredient.of(Items.CHARCOAL));
        final Ingredient tag = Ingredient.of(ItemTags.COALS);
        // The stick test catches a matcher that accepts everything, which a charcoal-only test
        // would pass.
        final boolean customOk = custom.isCustom() && custom.test(charcoal) && !custom.test(stick);
        final boolean tagOk = tag.test(charcoal) && !tag.test(stick);
        // A 1-wide, 2-tall grid holding coal then stick; an empty Optional from getRecipeFor
        // becomes false through orElse.
        final CraftingInput torchInput = CraftingInput.of(
                1, 2, List.of(new ItemStack(Items.COAL), new ItemStack(Items.STICK)));
        final boolean torchOk = server.getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, torchInput, server.overworld())
                .map(h -> h.value().getResultItem(server.registryAccess()).is(Items.TORCH))
                .orElse(false);
        if (customOk && tagOk && torchOk) {
            ok.add("custom and tag ingredients match, torch crafts");
        } else {
            // For example, a broken tag alone gives "ingredients: custom ok, tag BROKEN, torch
            // crafts".
            problems.add("ingredients: custom " + (customOk ? "ok" : "BROKEN")
                    + ", tag " + (tagOk ? "ok" : "BROKEN") + ", torch "
                    + (torchOk ? "crafts" : "DOES NOT CRAFT"));
        }

        // 2) Which fixes actually applied (the plugin records it).
        final List<String> expected = new ArrayList<>(List.of(
                "VmpIngredientTestMixin", "VmpChunkMapMixin",
                "VmpNearbyEntityTrackingMixin", "VmpAreaMapMixin"));
        // So 4 names are expected without Sable and 5 with it.
        if (VmpMixinPlugin.SABLE) {
            expected.add("VmpSableTrackingMixin");
        }
        final List<String> missing = new ArrayList<>();
        for (final String name : expected) {
            if (!VmpMixinPlugin.APPLIED.contains(name)) {
                missing.add(name);
            }
        }
        // The count comes from the expected list, not from APPLIED, so extra names in APPLIED
        // never show; with Sable this reads "5/5 fixes applied".
        if (missing.isEmpty()) {
            ok.add(expected.size() + "/" + expected.size() + " fixes applied");
        } else {
            problems.add("fixes not applied: " + String.join(", ", missing));
        }
        if (VmpMixinPlugin.SABLE) {
            // The Sable fix adds this method to ChunkMap; SableAccess reports the calls it could not resolve.
            boolean target = false;
            try {
                // getDeclaredMethod looks only at ChunkMap's own methods, so finding this name
                // shows the mixin merged into the class; the method is never invoked.
                ChunkMap.class.getDeclaredMethod("icucore$vmpSableTickingRangeTarget");
                target = true;
            } catch (final NoSuchMethodException ignored) {
            }
            // A null result means no unresolved calls; OK needs both this and the target method.
            final String sableProblem = SableAccess.problem();
            if (target && sableProblem == null) {
                ok.add("Sable ships handled (target method, ship positions, plot chunks)");
            } else {
                // Each part is empty when its side is fine, so a missing method alone yields
                // "Sable: target method missing; ".
                problems.add("Sable: " + (target ? "" : "target method missing; ")
                        + (sableProblem == null ? "" : "calls not found: " + sableProblem));
            }
        }

        // 3) Settings: reported for diagnosis, not part of the verdict except the staging hint.
        String settings;
        boolean staging = false;
        try {
            // Passing false loads Config without running its static initialiser; getBoolean(null)
            // then reads static fields.
            final Class<?> config = Class.forName("com.ishland.vmp.common.config.Config",
                    false, VmpCompatCheck.class.getClassLoader());
            final boolean tracking = config.getField("USE_OPTIMIZED_ENTITY_TRACKING").getBoolean(null);
            // If this read throws, staging stays false, so an unreadable config never prints the
            // staging note.
            staging = config.getField("OPTIMIZED_ENTITY_TRACKING_USE_STAGING_AREA").getBoolean(null);
            settings = "optimized entity tracking " + (tracking ? "on" : "off") + ", staging area "
                    + (staging ? "ON" : "off");
        } catch (final Throwable t) {
            // Only the exception's simple class name is kept, for example "settings unreadable
            // (NoSuchFieldException)".
            settings = "settings unreadable (" + t.getClass().getSimpleName() + ")";
        }

        // "?" when no container is found, which also differs from TESTED_VMP and so triggers the
        // version note.
        final String version = ModList.get().getModContainerById("vmp")
                .map(c -> c.getModInfo().getVersion().toString())
                .orElse("?");

        // Settings and version never change the verdict; only the problems list does.
        if (problems.isEmpty()) {
            IcuCoreMod.LOGGER.info("[ICU] VMP compat OK: {}; VMP {} ({})",
                    String.join("; ", ok), version, settings);
        } else {
            IcuCoreMod.LOGGER.warn("[ICU] PROBLEM VMP compat: {}; VMP {} ({})",
                    String.join("; ", problems), version, settings);
        }
        if (staging) {
            IcuCoreMod.LOGGER.info("[ICU] NOTE VMP compat: staging area is on (config/vmp.properties"
                    + " optimized_entity_tracking_use_staging_area); ICU ships it off because of VMP's"
                    + " invisible-after-respawn bugs");
        }
        if (ModList.get().isLoaded("vmp_sable_compat")) {
            IcuCoreMod.LOGGER.info("[ICU] NOTE VMP compat: Sable VMP Compatibility is installed;"
                    + " ICU Core Mod already does its job (and also keeps entities inside ships"
                    + " tracked), so it can be removed");
        }
        // Exact string comparison, so any other build string, newer or older, prints the note.
        if (!TESTED_VMP.equals(version)) {
            IcuCoreMod.LOGGER.info("[ICU] NOTE VMP compat: ICU's VMP fixes were written for VMP {};"
                    + " this is {} \u2014 re-test before shipping", TESTED_VMP, version);
        }
    }
}
