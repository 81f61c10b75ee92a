package com.valdetor.icucore;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidInteractionRegistry;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Cobblestone/obsidian/basalt generation rules: vanilla lava meeting water-tagged fluids other
 * than vanilla water, and modded resource lava (fluid tag {@code #minecraft:lava}) meeting any
 * water-tagged fluid or soul soil + blue ice. Runs on every server-data load; each fluid type
 * gets its rules only once.
 */
public final class LavaInteractions {
	// Fluid types that already have their rules. Only ever touched under the register() lock.
	private static final Set<FluidType> DONE = Collections.newSetFromMap(new IdentityHashMap<>());

	private LavaInteractions() {
	}

	/**
	 * Synchronized because DONE is a plain identity set and data loads can repeat.
	 */
	static synchronized void register() {
		int added = 0;
		FluidType lava = NeoForgeMod.LAVA_TYPE.value();
		FluidType water = NeoForgeMod.WATER_TYPE.value();
		// Vanilla lava against water-tagged fluids that aren't vanilla water.
		if (DONE.add(lava)) {
			FluidInteractionRegistry.addInteraction(lava, new FluidInteractionRegistry.InteractionInformation(
					(level, currentPos, relativePos, currentState) -> {
						FluidState rel = level.getFluidState(relativePos);
						// Vanilla water is excluded, so this rule only covers water-tagged fluids
						// beyond it.
						return rel.is(FluidTags.WATER) && rel.getFluidType() != water;
					},
					state -> state.isSource()
							? Blocks.OBSIDIAN.defaultBlockState()
							: Blocks.COBBLESTONE.defaultBlockState()));
			added++;
		}
		// Modded resource lava against any water-tagged fluid.
		for (FluidType type : NeoForgeRegistries.FLUID_TYPES) {
			// A type is marked done only once it qualifies, so a type not yet tagged as resource
			// lava is retried on the next load.
			if (!IcuCoreMod.isModdedResourceLavaType(type) || !DONE.add(type)) {
				continue;
			}
			FluidInteractionRegistry.addInteraction(type,
					new FluidInteractionRegistry.InteractionInformation(
							(level, currentPos, relativePos, currentState) -> level.getFluidState(relativePos)
									.is(FluidTags.WATER),
							state -> state.isSource()
									? Blocks.OBSIDIAN.defaultBlockState()
									: Blocks.COBBLESTONE.defaultBlockState()));
			// Nether-style: soul soil + blue ice for basalt.
			FluidInteractionRegistry.addInteraction(type,
					new FluidInteractionRegistry.InteractionInformation(
							(level, currentPos, relativePos, currentState) ->
									level.getBlockState(currentPos.below()).is(Blocks.SOUL_SOIL)
											&& level.getBlockState(relativePos).is(Blocks.BLUE_ICE),
							Blocks.BASALT.defaultBlockState()));
			// This counts fluid types, not rules. Each modded type adds two rules but counts once.
			added++;
		}
		if (added > 0) {
			IcuCoreMod.LOGGER.info(
					"Lava interactions: obsidian/cobblestone/basalt rules added for {} fluid type(s) "
							+ "(modded lava + water, vanilla lava + ColoredWater)",
					added);
		}
	}
}
