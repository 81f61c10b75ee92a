/*
 * Hooks Create's two pipe collision events when the "create" mod is loaded, and replaces the block
 * Create would produce whenever a water-tagged fluid meets a lava-tagged one and at least one of
 * them is not vanilla. Setup resolves the event classes and their getters as method handles once.
 * The two listeners then call those handles on every event. Setup failures leave both listeners
 * unregistered, while failures inside a listener go through one shared warn-once flag.
 */
package com.valdetor.icucore.compat;

import com.valdetor.icucore.IcuCoreMod;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Makes non-vanilla water and lava (such as ColoredWater / ColoredLava) react
 * in Create's pipes like vanilla water and lava: cobblestone where two flows
 * meet, and obsidian, stone or cobblestone where a pipe spills into the world.
 *
 * The Create API classes are taken through {@code Class.forName} only, so this
 * class loads on installs without Create.
 */
public final class CreatePipeReactions {

    /**
     * Shared by both listeners: the first failure in either one sets it, so only one warning is
     * logged and later failures stay silent while the class is loaded.
     */
    private static boolean warned;

    private CreatePipeReactions() {}

    /** Subscribes Create's pipe collision events. No-op when Create is absent. */
    public static void register() {
        if (!ModList.get().isLoaded("create")) return;

        try {
            // The public lookup only finds public members. A missing or renamed getter throws a
            // ReflectiveOperationException, which the catch below turns into an info line.
            MethodHandles.Lookup lookup = MethodHandles.publicLookup();

            Class<? extends Event> flow = Class.forName(
                    "com.simibubi.create.api.event.PipeCollisionEvent$Flow").asSubclass(Event.class);
            Class<? extends Event> spill = Class.forName(
                    "com.simibubi.create.api.event.PipeCollisionEvent$Spill").asSubclass(Event.class);

            MethodHandle firstFluid = lookup.findVirtual(flow, "getFirstFluid", MethodType.methodType(Fluid.class));
            MethodHandle secondFluid = lookup.findVirtual(flow, "getSecondFluid", MethodType.methodType(Fluid.class));
            MethodHandle pipeFluid = lookup.findVirtual(spill, "getPipeFluid", MethodType.methodType(Fluid.class));
            MethodHandle worldFluid = lookup.findVirtual(spill, "getWorldFluid", MethodType.methodType(Fluid.class));
            // setState is looked up on the shared base class, so one handle serves both the Flow
            // and the Spill listener.
            Class<?> base = Class.forName("com.simibubi.create.api.event.PipeCollisionEvent");
            MethodHandle setState = lookup.findVirtual(base, "setState",
                    MethodType.methodType(void.class, BlockState.class));

            NeoForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, flow, event -> {
                try {
                    Fluid first = (Fluid) firstFluid.invoke(event);
                    Fluid second = (Fluid) secondFluid.invoke(event);
                    // For example, a modded water meeting vanilla lava passes both checks and
                    // yields cobblestone. Vanilla water meeting vanilla lava fails modded(), so
                    // Create's own result stands.
                    if (modded(first, second) && (water(first) && lava(second) || lava(first) && water(second))) {
                        setState.invoke(event, Blocks.COBBLESTONE.defaultBlockState());
                    }
                } catch (Throwable t) {
                    warnOnce(t);
                }
            });

            NeoForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, spill, event -> {
                try {
                    Fluid pipe = (Fluid) pipeFluid.invoke(event);
                    Fluid world = (Fluid) worldFluid.invoke(event);
                    if (!modded(pipe, world)) return;
                    // This depends only on the world fluid's type, not on the block actually hit.
                    // A water pipe spilling into source lava gives obsidian; spilling into flowing
                    // lava gives cobblestone.
                    boolean sourceImpact = world.defaultFluidState().isSource();
                    if (water(pipe) && lava(world)) {
                        setState.invoke(event, (sourceImpact ? Blocks.OBSIDIAN : Blocks.COBBLESTONE).defaultBlockState());
                    } else if (lava(pipe) && water(world)) {
                        setState.invoke(event, (sourceImpact ? Blocks.STONE : Blocks.COBBLESTONE).defaultBlockState());
                    }
                } catch (Throwable t) {
                    warnOnce(t);
                }
            });

            IcuCoreMod.LOGGER.info("Create pipe reactions: ColoredWater / ColoredLava make cobblestone, obsidian and stone in pipes like vanilla water / lava");
        } catch (ReflectiveOperationException e) {
            // Create's pipe API changed shape; say so instead of failing quietly.
            IcuCoreMod.LOGGER.info("Create pipe reactions: not active (Create's pipe event API changed: {})", e.toString());
        }
    }

    private static void warnOnce(Throwable t) {
        if (!warned) {
            warned = true;
            IcuCoreMod.LOGGER.warn("Create pipe reactions: could not read Create's pipe event; Create's own result is kept", t);
        }
    }

    /**
     * This is a tag check, so any fluid tagged as water counts, including modded ones.
     */
    private static boolean water(Fluid fluid) {
        return fluid.defaultFluidState().is(FluidTags.WATER);
    }

    private static boolean lava(Fluid fluid) {
        return fluid.defaultFluidState().is(FluidTags.LAVA);
    }

    /** At least one side is not vanilla: leave vanilla-water/vanilla-lava handling alone. */
    private static boolean modded(Fluid a, Fluid b) {
        // This is true if either side is non-vanilla. For example, ColoredWater with vanilla lava
        // gives true, and vanilla water with vanilla lava gives false.
        return !isVanilla(a) || !isVanilla(b);
    }

    /**
     * Identity comparison against the four vanilla fluid instances: both the source and flowing
     * forms of water and lava.
     */
    private static boolean isVanilla(Fluid fluid) {
        return fluid == Fluids.WATER || fluid == Fluids.FLOWING_WATER
                || fluid == Fluids.LAVA || fluid == Fluids.FLOWING_LAVA;
    }
}
