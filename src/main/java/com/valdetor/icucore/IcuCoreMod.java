/*
 * Entry point of the mod: its constructor registers the common config and the particle register,
 * runs client setup on clients only, then wires a series of checks and fixes onto the mod bus and
 * the game event bus. It also sorts fluid types into modded water, modded lava and modded resource
 * lava. Each check scans the fluid registry for any fluid of that type whose default state carries
 * a tag, and stores the answer per type in a concurrent map. Those maps are shared state that the
 * tags-updated listener empties so answers follow the current tags. On a server data load the same
 * listener re-runs the lava interaction setup, which reads this classification.
 */
package com.valdetor.icucore;

import com.valdetor.icucore.client.IcuCoreModClient;
import com.valdetor.icucore.compat.BossActivity;
import com.valdetor.icucore.compat.CreatePipeReactions;
import com.valdetor.icucore.compat.QuarkFrameBlocks;
import com.valdetor.icucore.compat.ThreadedTrainsSafety;

import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(IcuCoreMod.MOD_ID)
public final class IcuCoreMod {
	/**
	 * Used as the prefix for the system property names and the debug file name, and as the
	 * namespace of both fluid tags.
	 */
	public static final String MOD_ID = "icu_core";
	public static final Logger LOGGER = LoggerFactory.getLogger("ICU Core Mod");

	// Read from JVM system properties at startup.
	public static final boolean MODDED_WATER_IS_WATER = Boolean
			.parseBoolean(System.getProperty(MOD_ID + ".moddedWaterIsWater", "true"));
	/**
	 * True if -Dicu_core.debug=true is set or icu_core_debug.txt exists in the config folder;
	 * evaluated once at class load, so adding the file later has no effect until restart.
	 */
	public static final boolean DEBUG = Boolean.getBoolean(MOD_ID + ".debug")
			|| Files.exists(FMLPaths.CONFIGDIR.get().resolve(MOD_ID + "_debug.txt"));

	// Fluids on this tag are treated as "water-like".
	public static final TagKey<Fluid> WATER_LIKE = FluidTags.create(ResourceLocation.fromNamespaceAndPath(MOD_ID, "water_like"));
	// Results cached per fluid type; cleared on every tag update.
	private static final Map<FluidType, Boolean> MODDED_WATER_TYPES = new ConcurrentHashMap<>();

	// Fluids on this tag are treated as "lava-like".
	public static final TagKey<Fluid> LAVA_LIKE = FluidTags.create(ResourceLocation.fromNamespaceAndPath(MOD_ID, "lava_like"));
	/**
	 * Per-type answers for icu_core:lava_like, cleared on every tag update like the water cache.
	 */
	private static final Map<FluidType, Boolean> MODDED_LAVA_TYPES = new ConcurrentHashMap<>();
	// Modded lava types that are also on the minecraft:lava fluid tag, cached the same way.
	private static final Map<FluidType, Boolean> RESOURCE_LAVA_TYPES = new ConcurrentHashMap<>();

	public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, MOD_ID);
	/**
	 * Created only when PARTICLES is attached to the mod bus in the constructor; until then the
	 * holder has no value.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TINTED_LAVA = PARTICLES.register("tinted_lava", () -> new SimpleParticleType(false));

	/**
	 * Missing property means true; any value other than "true" (case ignored) turns it off, which
	 * makes isModdedLavaType and everything built on it return false.
	 */
	public static final boolean MODDED_LAVA_IS_LAVA = Boolean
			.parseBoolean(System.getProperty(MOD_ID + ".moddedLavaIsLava", "true"));

	public IcuCoreMod(IEventBus modBus, ModContainer container) {
		container.registerConfig(ModConfig.Type.COMMON, IcuCoreConfig.SPEC);
		// Tag changes can reclassify fluids: drop the caches, and re-add lava rules on server data loads.
		NeoForge.EVENT_BUS.addListener((TagsUpdatedEvent event) -> {
			MODDED_WATER_TYPES.clear();
			MODDED_LAVA_TYPES.clear();
			RESOURCE_LAVA_TYPES.clear();
			// Client-side tag syncs only clear the caches. LavaInteractions.register remembers
			// handled types, so repeated data loads add rules only for types that newly qualify.
			if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) {
				LavaInteractions.register();
			}
		});

		PARTICLES.register(modBus);

		// Client setup runs on the physical client only; a dedicated server never loads it.
		if (FMLEnvironment.dist.isClient()) {
			IcuCoreModClient.init(modBus);
		}

		// One startup line listing the version, side, which optional mods are loaded, and both
		// switches.
		LOGGER.info(
				"ICU Core Mod {} on {}: modded-water splash/colour fix (ColoredWater {}, Mekanism {}, Particular {}), Rails reload guard (Rails {}), recipe-book categories, DoesPotatoTick force-ticket fix (DoesPotatoTick {}), Threaded Trains safety (Create: Threaded Trains {}), Thrasher Tooth trident repair (Better Tridents {}, Upgrade Aquatic {}), stall report, VMP support (VMP {}, Sable {}); modded water counts as water {}, modded lava counts as lava {}; debug {}",
				ModList.get().getModContainerById(MOD_ID).map(c -> c.getModInfo().getVersion().toString()).orElse("?"),
				FMLEnvironment.dist,
				present("colored_water"),
				present("mekanism"),
				present("particular"),
				present("railways"),
				present("doespotatotick"),
				present("createthreadedtrains"),
				present("bettertridents"),
				present("upgrade_aquatic"),
				present("vmp"),
				present("sable"),
				MODDED_WATER_IS_WATER ? "on" : "OFF",
				MODDED_LAVA_IS_LAVA ? "on" : "OFF",
				DEBUG ? "ON" : "off");

		// Installed before the following registrations, so anything they log already passes
		// through the filter.
		IcuLogFilter.install();
		// Fills InstallCheck's problem list once here; the login listener below only reports that
		// list.
		InstallCheck.run();
		CreatePipeReactions.register();
		AdvancementCheckOptimizer.register();
		NeoForge.EVENT_BUS.addListener(InstallCheck::onLogin);
		NeoForge.EVENT_BUS.addListener(TridentRepairCheck::onTagsUpdated);
		NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> TridentRepairCheck.onServerStarted(event));
		NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> VmpCompatCheck.onServerStarted(event));
		NeoForge.EVENT_BUS.addListener(BossActivity::logStatus);
		modBus.addListener(QuarkFrameBlocks::register);
		modBus.addListener(QuarkFrameBlocks::addToBlockEntity);
		NeoForge.EVENT_BUS.addListener(QuarkFrameBlocks::logStatus);
		StallWatch.register();
		// Reset at both world start and stop so its state does not carry from one world to the
		// next in the same game session.
		NeoForge.EVENT_BUS.addListener((ServerStartingEvent event) -> ThreadedTrainsSafety.reset());
		NeoForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> ThreadedTrainsSafety.reset());
		NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> IcuLogFilter.logCounts("world started"));
		NeoForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> IcuLogFilter.logCounts("world stopped"));
	}

	private static String present(String modId) {
		return ModList.get().isLoaded(modId) ? "present" : "absent";
	}

	/**
	 * True when any registered fluid of this type has icu_core:water_like on its default state.
	 * Vanilla water and the empty type return false before the cache is touched. For example, a
	 * type whose still and flowing fluids are tagged gives true on first call, is stored in
	 * MODDED_WATER_TYPES, and later calls read the map until a tag update clears it. This check
	 * does not read MODDED_WATER_IS_WATER.
	 */
	public static boolean isModdedWaterType(FluidType type) {
		if (type == NeoForgeMod.WATER_TYPE.value() || type == NeoForgeMod.EMPTY_TYPE.value()) {
			return false;
		}
		// computeIfAbsent scans the whole fluid registry at most once per type between tag
		// updates.
		return MODDED_WATER_TYPES.computeIfAbsent(type,
				t -> BuiltInRegistries.FLUID.stream().anyMatch(
						fluid -> fluid.getFluidType() == t && fluid.defaultFluidState().is(WATER_LIKE)))
				.booleanValue();
	}

	// A fluid type counts as "modded lava" if some fluid of that type is on icu_core:lava_like.
	// Requires MODDED_LAVA_IS_LAVA, and never true for the vanilla lava, water or empty types.
	public static boolean isModdedLavaType(FluidType type) {
		if (!MODDED_LAVA_IS_LAVA) {
			return false;
		}
		if (type == NeoForgeMod.LAVA_TYPE.value() || type == NeoForgeMod.EMPTY_TYPE.value()
				|| type == NeoForgeMod.WATER_TYPE.value()) {
			return false;
		}
		return MODDED_LAVA_TYPES.computeIfAbsent(type,
				t -> BuiltInRegistries.FLUID.stream().anyMatch(
						fluid -> fluid.getFluidType() == t && fluid.defaultFluidState().is(LAVA_LIKE)))
				.booleanValue();
	}

	/**
	 * Narrows isModdedLavaType to types that also have a fluid on #minecraft:lava; calling it
	 * first keeps the off switch and vanilla exclusions. A type on lava_like but not on
	 * #minecraft:lava gives false, so LavaInteractions gives it no rules.
	 */
	public static boolean isModdedResourceLavaType(FluidType type) {
		if (!isModdedLavaType(type)) {
			return false;
		}
		return RESOURCE_LAVA_TYPES.computeIfAbsent(type,
				t -> BuiltInRegistries.FLUID.stream().anyMatch(
						fluid -> fluid.getFluidType() == t && fluid.defaultFluidState().is(FluidTags.LAVA)))
				.booleanValue();
	}

	public static boolean isModdedResourceLava(FluidState state) {
		// Empty states are rejected before any type lookup.
		return !state.isEmpty() && isModdedResourceLavaType(state.getFluidType());
	}

	// Does this fluid's class, or a superclass below Fluid/FlowingFluid/BaseFlowingFluid, declare
	// its own animateTick? Checked reflectively and cached per class.
	private static final Map<Class<?>, Boolean> OWN_ANIMATE_TICK = new ConcurrentHashMap<>();

	/**
	 * Walks from the fluid's runtime class up the superclass chain, stopping before Fluid,
	 * FlowingFluid or BaseFlowingFluid, so overrides in those base classes do not count.
	 * getDeclaredMethod sees only methods declared directly on k with exactly these parameter
	 * types. For A extends B extends BaseFlowingFluid where only B declares animateTick, A misses,
	 * B hits, and true is cached under A.
	 */
	public static boolean hasOwnAnimateTick(Fluid fluid) {
		return OWN_ANIMATE_TICK.computeIfAbsent(fluid.getClass(), c -> {
			for (Class<?> k = c; k != null && k != Fluid.class
					&& k != FlowingFluid.class
					&& k != BaseFlowingFluid.class; k = k.getSuperclass()) {
				try {
					k.getDeclaredMethod("animateTick", Level.class,
							BlockPos.class,
							FluidState.class,
							RandomSource.class);
					return true;
				} catch (NoSuchMethodException ignored) {
				}
			}
			// Reached when the chain hits a stop class or runs out without a declaration.
			return false;
		});
	}

	public static boolean isModdedLava(FluidState state) {
		return !state.isEmpty() && isModdedLavaType(state.getFluidType());
	}

	/**
	 * Reads the tag from the state itself, not the cached type check, and excludes only vanilla
	 * water; MODDED_WATER_IS_WATER is not consulted.
	 */
	public static boolean isModdedWater(FluidState state) {
		return !state.isEmpty() && state.is(WATER_LIKE)
				&& state.getFluidType() != NeoForgeMod.WATER_TYPE.value();
	}
}
