package com.valdetor.icucore.compat;

import com.mojang.authlib.GameProfile;
import com.valdetor.icucore.IcuCoreConfig;
import com.valdetor.icucore.IcuCoreMod;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Quark "frames as blocks".
 *
 * With Quark and Fast Item Frames both installed, Quark's glass (and glowing
 * glass) item frames get block twins built on Fast Item Frames' item frame
 * block and riding its block entity, so they can be converted like vanilla
 * frames. Quark's own frame entity is still created for the block, with its
 * shiny flag set for the glowing variant; the shiny accessor is looked up
 * reflectively and treated as optional.
 *
 * Everything Quark- or Fast-Item-Frames-specific is reached through
 * reflection, so this class loads without either mod.
 */
public final class QuarkFrameBlocks {

    public static final ResourceLocation GLASS_ID = ResourceLocation.fromNamespaceAndPath("icu_core", "glass_item_frame");
    public static final ResourceLocation GLOWING_ID = ResourceLocation.fromNamespaceAndPath("icu_core", "glowing_glass_item_frame");

    private static final ResourceLocation QUARK_GLASS_FRAME = ResourceLocation.fromNamespaceAndPath("quark", "glass_frame");
    private static final ResourceLocation QUARK_DYED_FRAME = ResourceLocation.fromNamespaceAndPath("quark", "dyed_item_frame");
    private static final ResourceLocation FIF_FRAME = ResourceLocation.fromNamespaceAndPath("fastitemframes", "item_frame");
    private static final ResourceLocation FIF_GLOW_FRAME = ResourceLocation.fromNamespaceAndPath("fastitemframes", "glow_item_frame");
    private static final String QUARK_MODULE = "org.violetmoon.quark.content.building.module.GlassItemFrameModule";

    /**
     * A fixed profile, so FakePlayerFactory hands back the same fake player for each level.
     */
    private static final GameProfile MAP_PROFILE = new GameProfile(
            UUID.fromString("5c7a7e4e-1c0b-4c4e-9c1a-1c0a1ce0f001"), "[ICU glass frame]");

    private static volatile Block glass;
    private static volatile Block glowing;
    /** Why the blocks are missing or unused; null when all is well. Reported by {@link #logStatus}. */
    private static volatile String registerProblem;
    /** Quark's shiny data accessor, looked up reflectively; null when it is absent */
    private static volatile EntityDataAccessor<Boolean> isShiny;
    /**
     * Set after the lookup whether it succeeded or not, so the reflective search runs only once. A
     * null isShiny afterwards means the accessor is absent.
     */
    private static volatile boolean isShinyLooked;

    private QuarkFrameBlocks() {}

    /**
     * Creates and registers the two glass frame blocks during block
     * registration. When Quark's glass frame items are turned off the blocks
     * are still registered (backed by air), and their air entry is taken back
     * out of Fast Item Frames' item-to-block map.
     */
    public static void register(RegisterEvent event) {
        // RegisterEvent fires once per registry; only the block registry is handled here.
        if (!event.getRegistryKey().equals(Registries.BLOCK)) return;
        if (!ModList.get().isLoaded("quark")) return; // nothing Quark-shaped can be registered
        if (!ModList.get().isLoaded("fastitemframes")) return; // no block entity to ride
        try {
            Class<?> frameBlockClass = Class.forName("fuzs.fastitemframes.world.level.block.ItemFrameBlock");
            Constructor<?> constructor = frameBlockClass.getConstructor(Item.class, BlockBehaviour.Properties.class);
            // An unknown id returns the registry's default block, which then fails the isInstance
            // check below.
            Block fifFrame = BuiltInRegistries.BLOCK.get(FIF_FRAME);
            Block fifGlowFrame = BuiltInRegistries.BLOCK.get(FIF_GLOW_FRAME);
            // The blocks copy Fast Item Frames' properties, so those must exist already.
            if (!frameBlockClass.isInstance(fifFrame) || !frameBlockClass.isInstance(fifGlowFrame)) {
                registerProblem = "Fast Item Frames' blocks are not registered before ICU's";
                return;
            }

            Class<?> module = Class.forName(QUARK_MODULE);
            // Quark's static item fields are read here. A null field sends the block to Items.AIR
            // below.
            Item glassItem = (Item) module.getField("glassFrame").get(null);
            Item glowingItem = (Item) module.getField("glowingGlassFrame").get(null);
            Block newGlass = (Block) constructor.newInstance(glassItem != null ? glassItem : Items.AIR,
                    BlockBehaviour.Properties.ofFullCopy(fifFrame));
            Block newGlowing = (Block) constructor.newInstance(glowingItem != null ? glowingItem : Items.AIR,
                    BlockBehaviour.Properties.ofFullCopy(fifGlowFrame));
            // Drops the Items.AIR key from BY_ITEM so air is not mapped to one of these blocks.
            if (glassItem == null || glowingItem == null) {
                Map<?, ?> byItem = (Map<?, ?>) frameBlockClass.getField("BY_ITEM").get(null);
                byItem.remove(Items.AIR);
                registerProblem = "Quark's glass item frames are turned off; the ICU glass frame blocks stay unused";
            }

            // The fields are assigned only after registration is queued. If anything throws, both
            // stay null and registerProblem records why.
            event.register(Registries.BLOCK, helper -> {
                helper.register(GLASS_ID, newGlass);
                helper.register(GLOWING_ID, newGlowing);
            });
            glass = newGlass;
            glowing = newGlowing;
        } catch (Throwable t) {
            registerProblem = "could not create the glass frame blocks (" + t + ")";
        }
    }

    /** Adds the two frame blocks to Fast Item Frames' item frame block entity. */
    public static void addToBlockEntity(BlockEntityTypeAddBlocksEvent event) {
        // Both blocks are added only when both were created.
        if (glass != null && glowing != null) {
            event.modify(ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, FIF_FRAME), glass, glowing);
        }
    }

    public static boolean isGlassBlock(Block block) {
        // The null check keeps a null block from matching the fields while they are still null.
        return block != null && (block == glass || block == glowing);
    }

    private static boolean isType(Entity entity, ResourceLocation id) {
        return entity != null && id.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }

    /**
     * Filters Fast Item Frames' conversion target for Quark's glass and dyed
     * frames: null (no conversion) while the feature is off, or when one of our
     * glass blocks could not face or survive where the frame hangs or would sit
     * on a sign. Other frames and targets pass through unchanged.
     */
    public static Object filterConversion(Object block, ItemFrame frame, ServerLevel level) {
        // Non-Quark frames and null targets pass before the config check, so switching the feature
        // off affects only Quark's glass and dyed frames.
        if (block == null || !(isType(frame, QUARK_GLASS_FRAME) || isType(frame, QUARK_DYED_FRAME))) return block;
        if (!IcuCoreConfig.quarkFramesAsBlocks()) return null;
        // Dyed frames usually target other blocks, so only the config check applies to them.
        if (block instanceof Block glassBlock && isGlassBlock(glassBlock)) {
            BlockState state = glassBlock.defaultBlockState();
            Property<?> facing = glassBlock.getStateDefinition().getProperty("facing");
            // The block needs a facing property that accepts the frame's direction; otherwise
            // there is no conversion.
            if (!(facing instanceof DirectionProperty direction)
                    || !direction.getPossibleValues().contains(frame.getDirection())) {
                return null;
            }
            state = state.setValue(direction, frame.getDirection());
            // The block behind is the one the frame hangs on, opposite the frame's direction.
            BlockState behind = level.getBlockState(frame.blockPosition().relative(frame.getDirection().getOpposite()));
            if (behind.is(BlockTags.SIGNS)
                    || behind.is(BlockTags.ALL_HANGING_SIGNS)
                    || !state.canSurvive(level, frame.blockPosition())) {
                return null;
            }
        }
        return block;
    }

    /** Creates Quark's glass frame entity for one of our blocks; null when Quark's entity type is missing. */
    public static ItemFrame createGlassFrame(Level level, Block block) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(QUARK_GLASS_FRAME).orElse(null);
        // create may return null or a non-frame entity; both give null.
        Entity entity = type == null ? null : type.create(level);
        if (entity instanceof ItemFrame frame) {
            applyShiny(frame, block);
            return frame;
        }
        return null;
    }

    /** Sets Quark's shiny flag on the frame: on for the glowing block, off for the plain one. */
    public static void applyShiny(ItemFrame frame, Block block) {
        EntityDataAccessor<Boolean> accessor = shinyAccessor(frame);
        // Only our two blocks change the flag; any other block leaves it as it is.
        if (accessor != null && isGlassBlock(block)) {
            frame.getEntityData().set(accessor, block == glowing);
        }
    }

    @SuppressWarnings("unchecked")
    private static EntityDataAccessor<Boolean> shinyAccessor(ItemFrame frame) {
        if (!isShinyLooked) {
            try {
                // public static field of Quark's frame entity class
                Field field = frame.getClass().getField("IS_SHINY");
                isShiny = (EntityDataAccessor<Boolean>) field.get(null);
            } catch (Throwable ignored) {
                isShiny = null; // missing: degrade, do not crash
            }
            isShinyLooked = true;
        }
        return isShiny;
    }

    /** Glass frame block state: the frame is hidden while it holds an item, and never dyed. */
    public static BlockState glassState(BlockState state, boolean entityHasItem) {
        Property<?> invisible = state.getBlock().getStateDefinition().getProperty("invisible");
        Property<?> dyed = state.getBlock().getStateDefinition().getProperty("dyed");
        if (invisible instanceof BooleanProperty flag) state = state.setValue(flag, entityHasItem);
        if (dyed instanceof BooleanProperty flag) state = state.setValue(flag, false);
        return state;
    }

    /**
     * Keeps a map held in a glass frame block updating, through a fake player
     * standing at the frame: every tick or every 100 ticks, following Quark's
     * glass frame map settings.
     */
    public static void tickGlassFrameMap(ServerLevel level, ItemFrame frame) {
        // With per-tick updates off, this runs only when game time is a multiple of 100, such as
        // 100 or 200. If Quark's flags cannot be read, per-tick defaults to off and updates
        // default to on.
        if (!quarkFlag("glassItemFramesUpdateMapsEveryTick", false) && level.getGameTime() % 100 != 0) return;
        if (!quarkFlag("glassItemFramesUpdateMaps", true)) return;
        ItemStack stack = frame.getItem();
        if (!(stack.getItem() instanceof MapItem map)) return;
        // A copy, so the stack held by the frame is never changed. Its entity representation is
        // cleared so the copy is not tied to the frame.
        ItemStack copy = stack.copy();
        MapItemSavedData data = MapItem.getSavedData(copy, level);
        // Locked maps and maps with no saved data are skipped.
        if (data == null || data.locked) return;
        FakePlayer fakePlayer = FakePlayerFactory.get(level, MAP_PROFILE);
        copy.setEntityRepresentation(null);
        // The fake player stands at the frame, so the map updates around the frame's position.
        fakePlayer.setPos(frame.getX(), frame.getY(), frame.getZ());
        fakePlayer.getInventory().setItem(0, copy);
        map.update(level, fakePlayer, data);
    }

    /**
     * Reads a public static boolean from Quark's module. Any failure, including Quark being
     * absent, returns the fallback.
     */
    private static boolean quarkFlag(String name, boolean fallback) {
        try {
            return Class.forName(QUARK_MODULE).getField(name).getBoolean(null);
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /** Logs at server start whether the blocks exist, are part of the block entity, and which hooks applied. */
    public static void logStatus(ServerStartedEvent event) {
        if (!(ModList.get().isLoaded("quark") && ModList.get().isLoaded("fastitemframes"))) {
            IcuCoreMod.LOGGER.info("[ICU] Quark frames as blocks: n/a (Quark or Fast Item Frames not installed)");
            return;
        }
        if (glass == null || glowing == null) {
            // registerProblem may be null here if block registration never reached this class.
            IcuCoreMod.LOGGER.warn("[ICU] PROBLEM Quark frames as blocks: {}", registerProblem);
            return;
        }
        String be = "no";
        BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(FIF_FRAME);
        // The block entity registry lookup may return null, so that is checked before isValid.
        if (type != null && type.isValid(glass.defaultBlockState()) && type.isValid(glowing.defaultBlockState())) be = "yes";
        String hooks = "glass item " + declared("org.violetmoon.quark.content.building.entity.GlassItemFrame", "getFrameItemStack")
                + ", representation " + hook("fuzs.fastitemframes.world.level.block.entity.ItemFrameBlockEntity", "icucore$glassFrameRepresentation")
                + ", frame hidden with item " + hook("fuzs.fastitemframes.world.level.block.entity.ItemFrameBlockEntity", "icucore$glassFrameState")
                + ", maps " + hook("fuzs.fastitemframes.world.level.block.entity.ItemFrameBlockEntity", "icucore$glassFrameMaps")
                + ", shift-click " + hook("fuzs.fastitemframes.world.level.block.ItemFrameBlock", "icucore$glassNoInvisibleToggle")
                + ", conversion " + hook("fuzs.fastitemframes.handler.ItemFrameHandler", "icucore$quarkFrameConversion")
                + ", dyed colour " + hook("fuzs.fastitemframes.world.level.block.entity.ItemFrameBlockEntity", "icucore$quarkDyedFrameColor");
        IcuCoreMod.LOGGER.info("[ICU] Quark frames as blocks: {} (glass + dyed); blocks {} + {} in Fast Item Frames' block entity {}; hooks: {}{}",
                IcuCoreConfig.quarkFramesAsBlocks() ? "on" : "off", GLASS_ID, GLOWING_ID, be, hooks,
                registerProblem == null ? "" : "; NOTE " + registerProblem);
    }

    /**
     * Like BossActivity's hook, but any Throwable, not just a missing class, reports "n/a".
     */
    private static String hook(String className, String handler) {
        try {
            for (Method m : Class.forName(className).getDeclaredMethods()) {
                if (m.getName().endsWith("$" + handler)) return "yes";
            }
            return "MISSING";
        } catch (Throwable e) {
            return "n/a";
        }
    }

    /**
     * Unlike hook, the method name must match exactly.
     */
    private static String declared(String className, String method) {
        try {
            for (Method m : Class.forName(className).getDeclaredMethods()) {
                if (m.getName().equals(method)) return "yes";
            }
            return "MISSING";
        } catch (Throwable e) {
            return "n/a";
        }
    }
}
