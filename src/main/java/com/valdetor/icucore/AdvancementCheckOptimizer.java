package com.valdetor.icucore;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Cuts down how often inventory changes re-check advancements. Per player and stack, at most one re-check runs per
 *  few ticks; changes in between are held and re-checked once the window has passed. Re-checks are also skipped when
 *  a GUI other than the player's inventory opens, and when a stack only shrinks and no advancement caps that item's
 *  count. On/off: -Dicu_core.advancementOptimizer; interval: -Dicu_core.advancementThrottleTicks. */
public final class AdvancementCheckOptimizer {

    /**
     * An absent property means on. Any value other than "true" (ignoring case) turns every part
     * off, because register then adds no listeners and shouldSkip returns false at once.
     */
    public static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("icu_core.advancementOptimizer", "true"));

    /** Minimum ticks between two re-checks for the same stack. 0 skips the throttle (safe optimizations still apply). */
    public static final int WINDOW = Math.max(0, Integer.getInteger("icu_core.advancementThrottleTicks", 5));

    // Each optimization can be switched separately.
    public static volatile boolean throttleOn = ENABLED && WINDOW > 0;
    /**
     * These flags are public and volatile, so they can be flipped while the server runs.
     * shouldSkip reads them on every call.
     */
    public static volatile boolean skipMenuOpenSync = ENABLED;
    public static volatile boolean skipShrink = ENABLED;

    /** The menu being opened on this thread, if any. Server-thread only. */
    public static final ThreadLocal<AbstractContainerMenu> OPENING_MENU = new ThreadLocal<>();

    /** The slot's stack before the change, so shrink-only changes can be recognized. Server-thread only. */
    public static final ThreadLocal<ItemStack> SLOT_BEFORE = new ThreadLocal<>();

    /**
     * Plain counters, written only on the server thread. logCounts reports "checked" as ran plus
     * caughtUp.
     */
    public static long calls;
    public static long ran;
    public static long throttled;
    public static long caughtUp;
    public static long skippedMenuOpen;
    public static long skippedShrink;

    /** True while onServerTick runs a held re-check, so shouldSkip lets it through. */
    private static boolean catchingUp;

    private static volatile boolean shrinkSafe;
    private static volatile Set<Item> shrinkSensitive = Set.of();

    /**
     * Map key for "the same stack" whatever its count. Equal item and components give equal keys,
     * so 3 and 40 of one item share one throttle entry.
     */
    private static final class Key {
        final ItemStack stack;
        final int hash;

        Key(ItemStack source) {
            // A count-1 copy, so the key ignores count, and later changes to the live stack cannot
            // alter a stored key's hash or equality.
            stack = source.copyWithCount(1);
            // Hashed once here. It must stay consistent with the isSameItemSameComponents test in
            // equals, or lookups miss.
            hash = ItemStack.hashItemAndComponents(stack);
        }

        @Override public boolean equals(Object o) {
            return o instanceof Key k && ItemStack.isSameItemSameComponents(stack, k.stack);
        }

        @Override public int hashCode() {
            return hash;
        }
    }

    private static final class PlayerState {
        ServerPlayer player;

        /** Server tick of the last re-check per stack. The default lies far in the past, so a stack's first change
         *  always runs. Entries for quiet stacks are pruned periodically. */
        final Object2IntOpenHashMap<Key> lastRun = new Object2IntOpenHashMap<>();
        /** Stacks changed since the last re-check, each waiting for its next one. */
        final Map<Key, ItemStack> pending = new HashMap<>();

        PlayerState() {
            // Halved so that now minus the default cannot overflow. At tick 0 the gap is
            // 1073741824. With Integer.MIN_VALUE it would wrap negative, and a stack's first
            // change would be held.
            lastRun.defaultReturnValue(Integer.MIN_VALUE / 2);
        }
    }

    /**
     * Plain HashMap, touched only from the server thread by shouldSkip, the tick listener and the
     * logout and stop listeners.
     */
    private static final Map<UUID, PlayerState> STATES = new HashMap<>();

    private AdvancementCheckOptimizer() {}

    public static void register() {
        if (!ENABLED) {
            IcuCoreMod.LOGGER.info("ICU advancement checks: optimizer OFF (-Dicu_core.advancementOptimizer=false)");
            return;
        }
        NeoForge.EVENT_BUS.addListener(AdvancementCheckOptimizer::onServerTick);
        // Logging out drops the player's state, so any re-checks still held for that player are
        // discarded.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> STATES.remove(e.getEntity().getUUID()));
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) -> {
            scan(e.getServer(), "world start");
            warnIfAchievementsOptimizerDrops();
        });
        NeoForge.EVENT_BUS.addListener((OnDatapackSyncEvent e) -> {
            // A null player means a reload for everyone, not the sync of one joining player, so
            // the scan runs once per reload.
            if (e.getPlayer() == null) {
                scan(e.getPlayerList().getServer(), "/reload");
            }
        });
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> {
            logCounts("world stopped");
            STATES.clear();
        });
    }

    /** Whether a re-check riding on this inventory hook should be skipped. Server-thread only. */
    public static boolean shouldSkip(ServerPlayer player, ItemStack stack) {
        // Catch-up triggers pass through this hook again. Letting them through uncounted keeps
        // them from being held a second time and from being counted twice.
        if (!ENABLED || catchingUp) {
            return false;
        }
        calls++;
        if (stack.isEmpty()) {
            // Empty stacks are always checked.
            ran++;
            return false;
        }
        // A GUI other than the player's own inventory is being opened: skip the re-check.
        AbstractContainerMenu opening = OPENING_MENU.get();
        if (skipMenuOpenSync && opening != null && opening != player.inventoryMenu) {
            skippedMenuOpen++;
            return true;
        }
        // Stack that only shrank: skipped when no advancement caps the count of this item (see scan).
        ItemStack before = SLOT_BEFORE.get();
        if (skipShrink && shrinkSafe && before != null && !before.isEmpty() && stack.getCount() < before.getCount()
                && ItemStack.isSameItemSameComponents(before, stack) && !shrinkSensitive.contains(stack.getItem())) {
            skippedShrink++;
            return true;
        }
        // WINDOW is checked too, because throttleOn can be set true at runtime even when the
        // window is 0.
        if (!throttleOn || WINDOW <= 0) {
            ran++;
            return false;
        }
        int now = player.server.getTickCount();
        PlayerState st = STATES.computeIfAbsent(player.getUUID(), uuid -> new PlayerState());
        // Refreshed on each call, so the tick handler has a fallback reference if the player list
        // lookup returns null.
        st.player = player;
        Key key = new Key(stack);
        if (now - st.lastRun.getInt(key) >= WINDOW) {
            st.lastRun.put(key, now);
            st.pending.remove(key); // this run covers any held re-check
            ran++;
            return false;
        }
        // Inside the window: hold the re-check and keep the largest snapshot seen.
        ItemStack held = st.pending.get(key);
        // ">=" also replaces an equal count with the newest copy. A copy is stored because the
        // live stack keeps changing.
        if (held == null || stack.getCount() >= held.getCount()) {
            st.pending.put(key, stack.copy());
        }
        throttled++;
        return true;
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        if (STATES.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        int now = server.getTickCount();
        // Pruning runs on one tick in every 200, which is 10 seconds at 20 ticks per second.
        boolean prune = now % 200 == 0;
        var iterator = STATES.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            PlayerState st = entry.getValue();
            if (!st.pending.isEmpty()) {
                ServerPlayer p = server.getPlayerList().getPlayer(entry.getKey());
                if (p == null) {
                    p = st.player;
                }
                // A removed or disconnected player cannot be re-checked, so the held stacks are
                // dropped.
                if (p == null || p.isRemoved() || p.hasDisconnected()) {
                    st.pending.clear();
                } else {
                    // A stack is ready once enough ticks have passed since its last re-check.
                    List<Key> ready = new ArrayList<>();
                    for (Key k : st.pending.keySet()) {
                        if (now - st.lastRun.getInt(k) >= WINDOW) {
                            ready.add(k);
                        }
                    }
                    for (Key k : ready) {
                        ItemStack stack = st.pending.remove(k);
                        // Records the catch-up as a run, so the next change to this stack starts a
                        // fresh window.
                        st.lastRun.put(k, now);
                        catchingUp = true;
                        // finally clears the flag even if the trigger throws. Otherwise every
                        // later change would bypass shouldSkip.
                        try {
                            CriteriaTriggers.INVENTORY_CHANGED.trigger(p, p.getInventory(), stack);
                        } finally {
                            catchingUp = false;
                        }
                        caughtUp++;
                    }
                }
            }
            // Every 200 ticks, drop entries of quiet stacks with nothing held, and players with nothing left.
            if (prune) {
                // Dropping an entry whose window has passed is harmless, because the default value
                // also lets the next change run. Held entries keep theirs so their readiness is
                // still computed.
                st.lastRun.object2IntEntrySet().removeIf(e -> now - e.getIntValue() >= WINDOW && !st.pending.containsKey(e.getKey()));
                if (st.lastRun.isEmpty() && st.pending.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    /** Scans the server's advancements (also run again after /reload). Also rebuilds the shrink-eligibility analysis. */
    public static void scan(MinecraftServer server, String when) {
        int advancements = 0;
        int criteria = 0;
        Set<Item> sensitive = new HashSet<>();
        String offReason = null; // first reason shrink skipping must be disabled; null = no such advancement
        for (AdvancementHolder h : server.getAdvancements().getAllAdvancements()) {
            boolean listens = false;
            for (Criterion<?> c : h.value().criteria().values()) {
                if (!(c.triggerInstance() instanceof InventoryChangeTrigger.TriggerInstance t)) {
                    continue;
                }
                listens = true;
                criteria++;
                // A player condition, a cap on full slots or a cap on any item's count turns shrink skipping off.
                if (offReason == null && t.player().isPresent()) {
                    offReason = h.id() + " has a player condition";
                }
                if (offReason == null && t.slots().full().max().isPresent()) {
                    offReason = h.id() + " caps full slots";
                }
                for (ItemPredicate p : t.items()) {
                    if (p.count().max().isEmpty()) {
                        continue; // no upper count
                    }
                    int max = p.count().max().get();
                    if (p.items().isEmpty()) {
                        // Caps the count of any item.
                        if (offReason == null) {
                            offReason = h.id() + " caps the count of any item";
                        }
                        continue;
                    }
                    for (Holder<Item> item : p.items().get()) {
                        // Only a cap below the item's stack size marks the item as always checked.
                        if (max < item.value().getDefaultMaxStackSize()) {
                            sensitive.add(item.value());
                        }
                    }
                }
            }
            if (listens) {
                advancements++;
            }
        }
        // An immutable snapshot replaced in one assignment, so shouldSkip never reads a half-built
        // set.
        shrinkSensitive = Set.copyOf(sensitive);
        shrinkSafe = offReason == null;
        IcuCoreMod.LOGGER.info(
                "ICU advancement checks ({}): {} advancements ({} criteria) listen for inventory changes; "
                        + "per-item throttle {}; skip re-check when a GUI opens {}; skip re-check when a stack only shrinks {}",
                when, advancements, criteria, throttleOn ? WINDOW + " ticks" : "off",
                skipMenuOpenSync ? "on" : "off",
                !skipShrink ? "off" : shrinkSafe ? "on (" + sensitive.size() + " capped item(s) always checked)"
                        : "OFF - " + offReason);
    }

    private static void warnIfAchievementsOptimizerDrops() {
        Path cfg = FMLPaths.CONFIGDIR.get().resolve("achiopt-common.toml");
        try {
            if (!Files.isRegularFile(cfg)) {
                return;
            }
            // (?m) lets ^ match at each line start. Only the first assignment in the file is
            // looked at.
            Matcher m = Pattern.compile("(?m)^\\s*skipTicksAdvancements\\s*=\\s*(\\d+)").matcher(Files.readString(cfg));
            // A number too large for int makes parseInt throw, which the catch below swallows like
            // any read error.
            if (m.find() && Integer.parseInt(m.group(1)) > 0) {
                IcuCoreMod.LOGGER.warn("ICU advancement checks: Achievements Optimizer skipTicksAdvancements = {} drops "
                        + "advancement checks (and ICU's catch-up checks). ICU does the throttling itself - set it to 0 in "
                        + "config/achiopt-common.toml.", m.group(1));
            }
        } catch (Exception ignored) {
            // Just a heads-up, never worth crashing server start over.
        }
    }

    public static void logCounts(String when) {
        // Nothing is logged when no inventory change reached shouldSkip.
        if (calls == 0) {
            return;
        }
        IcuCoreMod.LOGGER.info("ICU advancement checks ({}): {} inventory changes, {} checked, "
                + "{} held back by the throttle ({} caught up later), {} skipped when a GUI opened, {} skipped because a stack only shrank",
                when, calls, ran + caughtUp, throttled, caughtUp, skippedMenuOpen, skippedShrink);
    }

    public static void resetCounts() {
        calls = ran = throttled = caughtUp = skippedMenuOpen = skippedShrink = 0;
    }
}
