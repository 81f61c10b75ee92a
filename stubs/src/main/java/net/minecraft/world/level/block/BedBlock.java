// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A bed: head and foot parts, each with its block entity (made by the bed's own class here). */
public abstract class BedBlock extends Block implements EntityBlock {
    public static final EnumProperty<BedPart> PART = BlockStateProperties.BED_PART;

    protected BedBlock(Properties properties) {
        super(properties);
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(PART);
    }
}
