package com.valdetor.icucore;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Verdict line for trident repairs: every item in the
 * {@code icu_core:trident_repair_items} tag must repair a trident, which
 * depends on TridentRepairItemsMixin having applied.
 * <p>
 * Verifies the repair by the game's own rule (isValidRepairItem), not by
 * parsing item IDs.
 */
public final class TridentRepairCheck {

    public static final TagKey<Item> TRIDENT_REPAIR_ITEMS = TagKey.create(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("icu_core", "trident_repair_items"));

    private TridentRepairCheck() {}

    /** Once at start. */
    public static void onServerStarted(final ServerStartedEvent event) {
        check();
    }

    /**
     * After every server-data reload (e.g. /reload) the repair list may have
     * changed, so the verdict repeats. Client-side tag syncs are ignored.
     */
    public static void onTagsUpdated(final TagsUpdatedEvent event) {
        // Only server data reloads while a server runs. Client-side tag syncs and calls without a
        // server are skipped.
        if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD
                && ServerLifecycleHooks.getCurrentServer() != null) {
            check();
        }
    }

    private static void check() {
        // Asks the trident item's own rule, so the verdict reflects whatever changed
        // isValidRepairItem.
        final ItemStack trident = new ItemStack(Items.TRIDENT);
        final List<String> ok = new ArrayList<>();
        final List<String> broken = new ArrayList<>();
        // An empty or missing tag leaves both lists empty and logs OK with "no tagged items".
        for (final Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(TRIDENT_REPAIR_ITEMS)) {
            final String id = BuiltInRegistries.ITEM.getKey(holder.value()).toString();
            (trident.getItem().isValidRepairItem(trident, new ItemStack(holder)) ? ok : broken).add(id);
        }
        // Which related mods are loaded is only context for the log line. It plays no part in the
        // verdict.
        final String mods = "Better Tridents " + (ModList.get().isLoaded("bettertridents") ? "yes" : "no")
                + ", Upgrade Aquatic " + (ModList.get().isLoaded("upgrade_aquatic") ? "yes" : "no");

        if (broken.isEmpty()) {
            IcuCoreMod.LOGGER.info("[ICU] trident repair OK: {} repair a trident ({})",
                    ok.isEmpty() ? "no tagged items" : String.join(", ", ok), mods);
        } else {
            IcuCoreMod.LOGGER.warn("[ICU] PROBLEM trident repair: {} does not repair a trident"
                    + " (TridentRepairItemsMixin did not apply; {})", String.join(", ", broken), mods);
        }
    }
}
