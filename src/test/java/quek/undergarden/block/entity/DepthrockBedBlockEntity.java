// Test stand-in for The Undergarden's bed block entity as the game has it with ICU Core's ObeModdedBedMixin merged in.
package quek.undergarden.block.entity;

import com.valdetor.icucore.client.ObeModdedBeds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DepthrockBedBlockEntity extends BlockEntity {
    public DepthrockBedBlockEntity(BlockPos pos, BlockState state) {
        super(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.parse("undergarden:depthrock_bed")), pos, state);
        handler$zza000$icucore$obeBedSupported(pos, state);
    }

    private void handler$zza000$icucore$obeBedSupported(BlockPos pos, BlockState state) {
        ObeModdedBeds.onCreated(this);
    }
}
