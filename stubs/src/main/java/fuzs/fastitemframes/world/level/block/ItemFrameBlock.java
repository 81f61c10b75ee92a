// Stand-in for Fast Item Frames (fuzs.fastitemframes), written for ICU Core from its callers: not the real class.
package fuzs.fastitemframes.world.level.block;

import fuzs.fastitemframes.world.level.block.entity.ItemFrameBlockEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** An item frame as a block, hung on the block behind it; each frame item maps to its block. */
public class ItemFrameBlock extends Block implements EntityBlock {
    public static final Map<Item, Block> BY_ITEM = new ConcurrentHashMap<>();
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty INVISIBLE = BooleanProperty.create("invisible");
    public static final BooleanProperty DYED = BooleanProperty.create("dyed");

    public ItemFrameBlock(Item item, Properties properties) {
        super(properties);
        BY_ITEM.put(item, this);
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(FACING, INVISIBLE, DYED);
    }

    /** The frame needs a block to hang on, behind it. */
    @Override public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        return !level.getBlockState(pos.relative(facing.getOpposite())).isAir();
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ItemFrameBlockEntity(pos, state);
    }
}
