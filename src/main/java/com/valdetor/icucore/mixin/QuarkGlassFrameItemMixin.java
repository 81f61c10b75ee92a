package com.valdetor.icucore.mixin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Make Quark's glass item frame report the item from its getDroppedItem method as its
 * frame item, falling back to the default when there is none.
 */
@Pseudo
@Mixin(targets = "org.violetmoon.quark.content.building.entity.GlassItemFrame")
public abstract class QuarkGlassFrameItemMixin extends ItemFrame {

    /**
     * Required only because this class extends ItemFrame; mixin constructors are not merged into
     * the target.
     */
    protected QuarkGlassFrameItemMixin(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    /**
     * Bound to the target's private getDroppedItem; this body never runs once the mixin is
     * applied.
     */
    @Shadow
    private Item getDroppedItem() {
        throw new AssertionError();
    }

    @Override
    public ItemStack getFrameItemStack() {
        Item item = getDroppedItem();
        // A null dropped item falls back to ItemFrame's own frame item. A new single stack is
        // built on each call.
        return item != null ? new ItemStack(item) : super.getFrameItemStack();
    }
}
