// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private Direction direction = Direction.SOUTH;
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        // Keeps the stack's count; the game's item frame holds a one-item copy.
        item = stack.copy();
        item.setEntityRepresentation(this);
    }

    public ItemStack getFrameItemStack() {
        return new ItemStack(Items.ITEM_FRAME);
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Facing", direction.ordinal());
    }
}
