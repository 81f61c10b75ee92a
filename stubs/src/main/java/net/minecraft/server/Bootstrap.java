// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.NeoForgeMod;

/** Registers the vanilla entries, in the order they depend on each other. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        NeoForgeMod.EMPTY_TYPE.value();
        Fluids.EMPTY.getFluidType();
        Blocks.AIR.defaultBlockState();
        Items.AIR.getDefaultMaxStackSize();
        EntityType.ITEM_FRAME.toString();
        BlockEntityType.CHEST.toString();
        ParticleTypes.LAVA.getType();
        RecipeType.CRAFTING.toString();
    }
}
