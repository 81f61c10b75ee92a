/*
 * Sets the icu_core.shaderIds system property to false, tags a modded block as leaves, and checks
 * that IrisShaderIds.extend adds nothing to a one-entry ID map.
 */
package com.valdetor.icucore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdetor.icucore.TestGame;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Job 23's kill switch: -Dicu_core.shaderIds=false leaves the pack's IDs alone. */
class IrisShaderIdsOffTest {
    @Test
    void nothingChanges() {
        // Nothing in this test clears the property, so it stays false for the rest of the JVM run.
        System.setProperty("icu_core.shaderIds", "false");
        Block leaves = TestGame.register(BuiltInRegistries.BLOCK, "testmod:leaves", new Block(BlockBehaviour.Properties.of()));
        // The leaves tag is bound directly on the registry, so the block counts as leaves without
        // booting or a datapack.
        BuiltInRegistries.BLOCK.bindTags(Map.of(BlockTags.LEAVES, List.<Holder<Block>>of(BuiltInRegistries.BLOCK.wrapAsHolder(leaves))));
        Object2IntOpenHashMap<BlockState> ids = new Object2IntOpenHashMap<>();
        ids.defaultReturnValue(-1);
        ids.put(Blocks.OAK_LEAVES.defaultBlockState(), 3);
        IrisShaderIds.extend(ids);
        // Only the oak leaves entry remains; with the switch on, modded leaves would take ID 3 as
        // in IrisShaderIdsTest.
        assertEquals(1, ids.size());
    }
}
