// Stand-in for Fast Item Frames (fuzs.fastitemframes), written for ICU Core from its callers: not the real class.
package fuzs.fastitemframes.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The frame block's entity; it keeps an item frame entity as the block's representation. */
public class ItemFrameBlockEntity extends BlockEntity {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("fastitemframes", "item_frame");

    public ItemFrameBlockEntity(BlockPos pos, BlockState state) {
        super(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ID), pos, state);
    }
}
