/*
 * Boots a server with the Achievements Optimizer skip option set, adds two advancements, and
 * simulates slot changes one by one. Each change asks shouldSkip before firing the inventory
 * trigger itself, and the boolean it returns tells whether the check ran. Later steps depend on
 * earlier ones: held checks are only caught up after ticking, and the final shrink case relies on
 * the reload that adds an advancement with a player condition.
 */
package com.valdetor.icucore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: fewer advancement re-checks on inventory changes, none of them lost. */
class AdvancementCheckOptimizerTest {
    @TempDir
    Path game;

    private ServerPlayer player;

    @Test
    void throttleSkipsAndCatchUp() throws Exception {
        // The file must exist before boot, because the next log check expects the mod to have
        // picked the option up at start.
        TestGame.write(game.resolve("config/achiopt-common.toml"), "[general]\nskipTicksAdvancements = 20\n");
        TestGame.Log log = TestGame.log();
        Launcher.boot(game, List.of(), false);
        MinecraftServer server = Launcher.startServer();
        log.line("Achievements Optimizer skipTicksAdvancements = 20 drops advancement checks");
        // tenCoal is kept so its completion can be checked; it needs a coal count of at least 10.
        AdvancementHolder tenCoal = advancement("test:ten_coal", Optional.empty(), item(Items.COAL, MinMaxBounds.Ints.atLeast(10)));
        server.getAdvancements().add(tenCoal);
        // few_sticks caps sticks at 3, which is below a stick stack's size, so a shrinking stick
        // stack still has to be checked later.
        server.getAdvancements().add(advancement("test:few_sticks", Optional.empty(), item(Items.STICK, MinMaxBounds.Ints.atMost(3))));
        // The reload makes the advancements added above count: two advancements with one criterion
        // each.
        Launcher.reload();
        log.line("ICU advancement checks (/reload): 2 advancements (2 criteria)");
        // Stored in the field so that both change helpers can reach it.
        player = Launcher.login("Alex");

        // The first change runs; the next ones in the 5-tick window are held, the largest kept.
        assertTrue(change(null, new ItemStack(Items.COAL, 1)));
        // Held rather than lost: this 10-coal stack is the one that can complete tenCoal once it
        // runs.
        assertFalse(change(null, new ItemStack(Items.COAL, 10)));
        // 6 is less than the 10 already held, so the held stack stays at 10.
        assertFalse(change(null, new ItemStack(Items.COAL, 6)));
        // None of the held checks has run yet.
        assertFalse(player.getAdvancements().isDone(tenCoal));
        // Six ticks go past the hold window; the held 10-coal check runs then and completes
        // tenCoal.
        server.tick(6);
        assertTrue(player.getAdvancements().isDone(tenCoal));

        // A menu other than the player's inventory opening: skipped; the inventory menu: not.
        assertFalse(change(new AbstractContainerMenu() { }, null, new ItemStack(Items.CHARCOAL, 2)));
        // The player's own inventory menu does not count as a GUI opening.
        assertTrue(change(player.inventoryMenu, null, new ItemStack(Items.TORCH, 2)));

        // A stack that only shrinks is skipped, unless its item is capped below its stack size.
        assertFalse(change(new ItemStack(Items.COAL, 40), new ItemStack(Items.COAL, 30)));
        // few_sticks caps sticks at 3, so a shrink can still change that criterion's outcome.
        assertTrue(change(new ItemStack(Items.STICK, 40), new ItemStack(Items.STICK, 30)));
        // Once an advancement has a player condition, shrinks are checked too.
        server.getAdvancements().add(advancement("test:picky", Optional.of(new ContextAwarePredicate(p -> true)),
                item(Items.TORCH, MinMaxBounds.Ints.ANY)));
        // This reload is what turns the shrink skip off; the log line after it confirms that.
        Launcher.reload();
        log.line("skip re-check when a stack only shrinks OFF - test:picky has a player condition");
        // Ticking past the window means the throttle cannot hold the next change, so only the
        // shrink rule decides it.
        server.tick(6);
        // The same kind of coal shrink that was skipped before now runs.
        assertTrue(change(new ItemStack(Items.COAL, 30), new ItemStack(Items.COAL, 20)));

        Launcher.stopServer();
        // Eight changes in all: four returned true and one held check caught up, giving 5 checked;
        // 2 were held, 1 was skipped for the GUI and 1 for the shrink.
        log.line("ICU advancement checks (world stopped): 8 inventory changes, 5 checked, "
                + "2 held back by the throttle (1 caught up later), 1 skipped when a GUI opened, 1 skipped because a stack only shrank");
    }

    private boolean change(ItemStack before, ItemStack after) throws Exception {
        // A null opening menu stands for a plain slot update, with no GUI being opened.
        return change(null, before, after);
    }

    /**
     * A slot change as the game reports it, on the server thread: the two context mixins set the
     * opening menu and the slot's old stack, the trigger's hook asks shouldSkip, and the trigger
     * runs unless told to skip.
     */
    private boolean change(AbstractContainerMenu opening, ItemStack before, ItemStack after) throws Exception {
        // shouldSkip is asked on the server thread, because that is where the game reports slot
        // changes.
        return Launcher.onServerThread(() -> {
            AdvancementCheckOptimizer.OPENING_MENU.set(opening);
            AdvancementCheckOptimizer.SLOT_BEFORE.set(before);
            try {
                // The slot is written before shouldSkip is asked, in the same order a real change
                // would follow.
                player.getInventory().setItem(0, after);
                if (AdvancementCheckOptimizer.shouldSkip(player, after)) return false;
                CriteriaTriggers.INVENTORY_CHANGED.trigger(player, player.getInventory(), after);
                return true;
            } finally {
                // Cleared in finally so that the next change does not start with this one's menu
                // or old stack.
                AdvancementCheckOptimizer.OPENING_MENU.remove();
                AdvancementCheckOptimizer.SLOT_BEFORE.remove();
            }
        });
    }

    private static ItemPredicate item(Item item, MinMaxBounds.Ints count) {
        // Matches only stacks of this one item whose count lies within the given bounds.
        return new ItemPredicate(Optional.of(HolderSet.direct(BuiltInRegistries.ITEM.wrapAsHolder(item))), count);
    }

    private static AdvancementHolder advancement(String id, Optional<ContextAwarePredicate> player, ItemPredicate item) {
        // Any slot count is accepted, and the criterion is named has; an empty player predicate
        // leaves the advancement without a player condition.
        InventoryChangeTrigger.TriggerInstance when = new InventoryChangeTrigger.TriggerInstance(player,
                InventoryChangeTrigger.TriggerInstance.Slots.ANY, List.of(item));
        return new AdvancementHolder(ResourceLocation.parse(id),
                new Advancement(Map.of("has", new Criterion<>(CriteriaTriggers.INVENTORY_CHANGED, when))));
    }
}
