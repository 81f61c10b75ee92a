// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** Fires when a slot of the player's inventory changed: grants each inventory_changed criterion that now holds. */
public class InventoryChangeTrigger implements CriterionTrigger<InventoryChangeTrigger.TriggerInstance> {
    public void trigger(ServerPlayer player, Inventory inventory, ItemStack stack) {
        int full = 0;
        int empty = 0;
        int occupied = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack slot = inventory.getItem(i);
            if (slot.isEmpty()) {
                empty++;
            } else {
                occupied++;
                // The game counts a slot as full against the stack's own max stack size, which an
                // item component can change; this stub uses the item's default max instead.
                if (slot.getCount() >= slot.getItem().getDefaultMaxStackSize()) full++;
            }
        }
        // Unlike the game, which only checks the criteria that the player's advancement progress
        // is listening for, this stub walks every advancement on the server and awards each
        // criterion that matches.
        for (AdvancementHolder holder : player.server.getAdvancements().getAllAdvancements()) {
            for (Map.Entry<String, Criterion<?>> c : holder.value().criteria().entrySet()) {
                if (c.getValue().triggerInstance() instanceof TriggerInstance t
                        && t.matches(player, inventory, stack, full, empty, occupied)) {
                    player.getAdvancements().award(holder, c.getKey());
                }
            }
        }
    }

    public record TriggerInstance(Optional<ContextAwarePredicate> player, Slots slots, List<ItemPredicate> items)
            implements CriterionTriggerInstance {
        /** The changed stack must meet a single item condition; several must each be met by some slot. */
        public boolean matches(ServerPlayer who, Inventory inventory, ItemStack stack, int full, int empty, int occupied) {
            if (player.isPresent() && !player.get().test().test(who)) return false;
            if (!slots.full().matches(full) || !slots.empty().matches(empty) || !slots.occupied().matches(occupied)) return false;
            if (items.isEmpty()) return true;
            if (items.size() == 1) return !stack.isEmpty() && items.get(0).test(stack);
            List<ItemPredicate> unmet = new ArrayList<>(items);
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack slot = inventory.getItem(i);
                unmet.removeIf(p -> p.test(slot));
            }
            return unmet.isEmpty();
        }

        public record Slots(MinMaxBounds.Ints occupied, MinMaxBounds.Ints full, MinMaxBounds.Ints empty) {
            public static final Slots ANY = new Slots(MinMaxBounds.Ints.ANY, MinMaxBounds.Ints.ANY, MinMaxBounds.Ints.ANY);
        }
    }
}
