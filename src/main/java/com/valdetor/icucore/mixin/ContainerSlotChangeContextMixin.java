/*
 * Wraps the menu's slot-listener dispatch so listener code can read what the slot held before this
 * change from a shared holder; saving and restoring the outer value lets nested dispatches each
 * see their own slot.
 */
package com.valdetor.icucore.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.valdetor.icucore.AdvancementCheckOptimizer;

import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

// While slot listeners run, exposes the slot's last known stack (null for an out-of-range index) through AdvancementCheckOptimizer.SLOT_BEFORE, restoring the outer value afterwards.
@Mixin(AbstractContainerMenu.class)
public abstract class ContainerSlotChangeContextMixin {
	@Shadow @Final private NonNullList<ItemStack> lastSlots;

	@WrapMethod(method = "triggerSlotListeners", require = 0)
	private void icucore$rememberSlotBefore(
		int slot,
		ItemStack stack,
		Supplier<ItemStack> supplier,
		Operation<Void> original) {
		ItemStack previous = AdvancementCheckOptimizer.SLOT_BEFORE.get();
		// The stack is read before the original call runs, so it is the one recorded before this
		// change; for example, slot 5 in a 3-slot menu yields null.
		AdvancementCheckOptimizer.SLOT_BEFORE.set(slot >= 0 && slot < lastSlots.size() ? lastSlots.get(slot) : null);
		try {
			original.call(slot, stack, supplier);
		} finally {
			// Restoring in finally means a listener that throws cannot leave this slot's stack in
			// place for later reads.
			AdvancementCheckOptimizer.SLOT_BEFORE.set(previous);
		}
	}
}
