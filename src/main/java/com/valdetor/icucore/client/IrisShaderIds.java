/*
 * Fills gaps in a shader pack's block-state-to-ID map for non-vanilla blocks, and reports through
 * the Iris API, reached by reflection, whether a shader pack is active. extend first reads the
 * pack's IDs for a set of vanilla reference states. It then walks the block registry and sorts
 * each non-minecraft block into one kind by its class or tags. It stages an ID for that block's
 * states in a separate map, which is merged into the pack's map only after the walk. The kind
 * number doubles as a slot in a per-kind counter array that is logged at the end, and both public
 * methods honour the ENABLED switch.
 */
package com.valdetor.icucore.client;

import com.valdetor.icucore.IcuCoreMod;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Extends the block-ID map Iris builds from a shader pack: modded blocks the
 * pack has no ID for get the ID of a matching vanilla block, chosen by
 * category. Any failure skips the pass and leaves the pack's own IDs as they
 * are.
 */
public final class IrisShaderIds {

    // Kill switch: pass -Dicu_core.shaderIds=false to never touch Iris's
    // block-ID map.
    public static final boolean ENABLED =
        Boolean.parseBoolean(System.getProperty("icu_core.shaderIds", "true"));

    // ---- icu_core:shader/* category tags --------------------------------

    // Blocks in this tag are never given an ID.
    public static final TagKey<Block> SHADER_NONE          = icu("shader/none");
    // Category tags.
    public static final TagKey<Block> SHADER_LEAVES        = icu("shader/leaves");
    /**
     * Blocks in this tag get the short grass ID, like blocks in the vanilla replaceable_by_trees
     * tag.
     */
    public static final TagKey<Block> SHADER_PLANTS        = icu("shader/plants");
    /**
     * Tested after the pane tags, so a block carrying this tag and a pane tag gets the pane ID.
     */
    public static final TagKey<Block> SHADER_GLASS         = icu("shader/glass");
    public static final TagKey<Block> SHADER_GLASS_PANES   = icu("shader/glass_panes");
    /**
     * Mapped to glowstone's ID, and only in the states isOn accepts.
     */
    public static final TagKey<Block> SHADER_GLOWING       = icu("shader/glowing");
    public static final TagKey<Block> SHADER_JACK_O_LANTERNS = icu("shader/jack_o_lanterns");
    public static final TagKey<Block> SHADER_LANTERNS      = icu("shader/lanterns");
    public static final TagKey<Block> SHADER_TORCHES       = icu("shader/torches");
    public static final TagKey<Block> SHADER_WALL_TORCHES  = icu("shader/wall_torches");
    public static final TagKey<Block> SHADER_SOUL_LANTERNS = icu("shader/soul_lanterns");
    public static final TagKey<Block> SHADER_SOUL_TORCHES  = icu("shader/soul_torches");
    public static final TagKey<Block> SHADER_SOUL_WALL_TORCHES = icu("shader/soul_wall_torches");
    public static final TagKey<Block> SHADER_REDSTONE_TORCHES = icu("shader/redstone_torches");
    public static final TagKey<Block> SHADER_CAMPFIRES     = icu("shader/campfires");
    public static final TagKey<Block> SHADER_CANDLES       = icu("shader/candles");
    public static final TagKey<Block> SHADER_CANDLE_CAKES  = icu("shader/candle_cakes");
    /**
     * The six crystal tags are also read by isCrystal, which keeps a crystal block that is a
     * DoublePlantBlock out of the two-block plant branch.
     */
    public static final TagKey<Block> SHADER_CRYSTAL_BLOCKS     = icu("shader/crystal_blocks");
    public static final TagKey<Block> SHADER_BUDDING_CRYSTALS   = icu("shader/budding_crystals");
    public static final TagKey<Block> SHADER_CRYSTAL_CLUSTERS   = icu("shader/crystal_clusters");
    public static final TagKey<Block> SHADER_LARGE_CRYSTAL_BUDS  = icu("shader/large_crystal_buds");
    public static final TagKey<Block> SHADER_MEDIUM_CRYSTAL_BUDS = icu("shader/medium_crystal_buds");
    public static final TagKey<Block> SHADER_SMALL_CRYSTAL_BUDS  = icu("shader/small_crystal_buds");

    // c: twins, accepted as the same buckets so any mod carrying them is covered.
    private static final TagKey<Block> C_BUDDING_BLOCKS = TagKey.create(Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("c", "budding_blocks"));
    private static final TagKey<Block> C_CLUSTERS = TagKey.create(Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("c", "clusters"));
    private static final TagKey<Block> C_GLASS_BLOCKS = TagKey.create(Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("c", "glass_blocks"));
    private static final TagKey<Block> C_GLASS_PANES = TagKey.create(Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("c", "glass_panes"));

    /**
     * Holds only static members and is never instantiated.
     */
    private IrisShaderIds() {}

    // ---- Iris API bridge --------------------------------------------------

    private static final MethodHandle IRIS_API_INSTANCE;
    /**
     * Either handle stays null when its lookup fails, and shaderPackInUse reads that as no pack in
     * use.
     */
    private static final MethodHandle IRIS_SHADER_PACK_IN_USE;

    static {
        // Results go through locals so each final field is assigned exactly once after the try,
        // whether or not the lookup threw.
        MethodHandle instance = null;
        MethodHandle inUse = null;
        try {
            // Loading by name keeps Iris optional: without it Class.forName throws
            // ClassNotFoundException, which the catch below absorbs.
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            MethodHandles.Lookup lookup = MethodHandles.publicLookup();
            // getInstance is static, takes no arguments and returns the API type;
            // isShaderPackInUse takes none, returns boolean and is called on the object
            // getInstance returns.
            instance = lookup.findStatic(api, "getInstance", MethodType.methodType(api));
            inUse = lookup.findVirtual(api, "isShaderPackInUse", MethodType.methodType(boolean.class));
        } catch (Throwable t) {
            // Iris not installed, or the handles cannot be fetched.
        }
        IRIS_API_INSTANCE = instance;
        IRIS_SHADER_PACK_IN_USE = inUse;
    }

    /** Iris is installed and a shader pack is loaded. */
    public static boolean shaderPackInUse() {
        // With the switch off or no getInstance handle, no call into Iris is made.
        if (!ENABLED || IRIS_API_INSTANCE == null) return false;
        try {
            // The cast fixes the call-site type that invoke adapts to: a boolean result. If inUse
            // failed to load while instance did, the null handle throws here and the result is
            // false.
            return (boolean) IRIS_SHADER_PACK_IN_USE.invoke(IRIS_API_INSTANCE.invoke());
        } catch (Throwable t) {
            // Any error from the API call counts as no shader pack in use.
            return false;
        }
    }

    /**
     * Builds a block tag key in the icu_core namespace; for example, icu("shader/leaves") gives
     * icu_core:shader/leaves.
     */
    private static TagKey<Block> icu(String path) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("icu_core", path));
    }

    /**
     * True when any possible state of block is a key in ids, and the first hit ends the scan.
     * extend passes the pack's map, so states staged for adding in the same pass never count.
     */
    private static boolean anyMapped(Object2IntMap<BlockState> ids, Block block) {
        for (BlockState s : block.getStateDefinition().getPossibleStates())
            if (ids.containsKey(s)) return true;
        return false;
    }

    /**
     * Tests every crystal tag, icu_core and c: alike, against the default state only.
     */
    private static boolean isCrystal(BlockState def) {
        return def.is(SHADER_CRYSTAL_BLOCKS) || def.is(SHADER_BUDDING_CRYSTALS) || def.is(C_BUDDING_BLOCKS)
            || def.is(SHADER_CRYSTAL_CLUSTERS) || def.is(C_CLUSTERS)
            || def.is(SHADER_LARGE_CRYSTAL_BUDS) || def.is(SHADER_MEDIUM_CRYSTAL_BUDS) || def.is(SHADER_SMALL_CRYSTAL_BUDS);
    }

    // Whether a lamp state is lit: read LIT, else POWERED.
    private static boolean isOn(BlockState s) {
        // LIT wins over POWERED when a state has both. A candle state with LIT=false returns false
        // here, so extend gives that state no ID.
        if (s.hasProperty(BlockStateProperties.LIT)) return s.getValue(BlockStateProperties.LIT);
        if (s.hasProperty(BlockStateProperties.POWERED)) return s.getValue(BlockStateProperties.POWERED);
        return true; // neither property - treated as always lit
    }

    /**
     * Add the blockstates of modded blocks a pack has no ID for, by category:
     * fluids (water/lava), leaves, saplings, flowers, crops, plants,
     * glass/panes, lit lamps and candles, crystal blocks/budding/clusters/buds
     * and two-block plants get their category's vanilla ID; blocks in no
     * category are skipped. A block the pack already maps in any state is
     * left untouched. Wraps everything in a catch: a failure keeps the pack's
     * own IDs.
     */
    public static void extend(Object2IntMap<BlockState> ids) {
        // A null map or a disabled switch returns before any lookup and leaves ids as given.
        if (!ENABLED || ids == null) return;
        try {
            // getInt returns the map's default return value for a state the pack does not list.
            // Every ID used for adding is checked against zero before it is used.
            int water   = ids.getInt(Blocks.WATER.defaultBlockState());
            int lava    = ids.getInt(Blocks.LAVA.defaultBlockState());
            int leaves  = ids.getInt(Blocks.OAK_LEAVES.defaultBlockState());
            int sapling = ids.getInt(Blocks.OAK_SAPLING.defaultBlockState());
            int flower  = ids.getInt(Blocks.POPPY.defaultBlockState());
            int crop    = ids.getInt(Blocks.WHEAT.defaultBlockState());
            int plant   = ids.getInt(Blocks.SHORT_GRASS.defaultBlockState());
            int glass   = ids.getInt(Blocks.GLASS.defaultBlockState());
            int pane    = ids.getInt(Blocks.GLASS_PANE.defaultBlockState());
            // Lamps.
            int glowstone  = ids.getInt(Blocks.GLOWSTONE.defaultBlockState());
            int jackOLantern = ids.getInt(Blocks.JACK_O_LANTERN.defaultBlockState());
            int lantern    = ids.getInt(Blocks.LANTERN.defaultBlockState());
            int torch      = ids.getInt(Blocks.TORCH.defaultBlockState());
            int wallTorch  = ids.getInt(Blocks.WALL_TORCH.defaultBlockState());
            int soulLantern = ids.getInt(Blocks.SOUL_LANTERN.defaultBlockState());
            int soulTorch  = ids.getInt(Blocks.SOUL_TORCH.defaultBlockState());
            int soulWallTorch = ids.getInt(Blocks.SOUL_WALL_TORCH.defaultBlockState());
            // The redstone torch, campfire and candle cake are read in their LIT=true state, which
            // matches the lit-only rule applied to lamp kinds below.
            int redstoneTorch = ids.getInt(
                Blocks.REDSTONE_TORCH.defaultBlockState().setValue(BlockStateProperties.LIT, true));
            int campfire   = ids.getInt(
                Blocks.CAMPFIRE.defaultBlockState().setValue(BlockStateProperties.LIT, true));
            int candleCake = ids.getInt(
                Blocks.CANDLE_CAKE.defaultBlockState().setValue(BlockStateProperties.LIT, true));
            // Kept as a state rather than an ID because the candle branch swaps in each modded
            // state's candle count before the lookup.
            BlockState litCandle =
                Blocks.CANDLE.defaultBlockState().setValue(BlockStateProperties.LIT, true);
            // Crystals.
            int amethystBlock     = ids.getInt(Blocks.AMETHYST_BLOCK.defaultBlockState());
            int buddingAmethyst   = ids.getInt(Blocks.BUDDING_AMETHYST.defaultBlockState());
            int amethystCluster   = ids.getInt(Blocks.AMETHYST_CLUSTER.defaultBlockState());
            int largeBud          = ids.getInt(Blocks.LARGE_AMETHYST_BUD.defaultBlockState());
            int mediumBud         = ids.getInt(Blocks.MEDIUM_AMETHYST_BUD.defaultBlockState());
            int smallBud          = ids.getInt(Blocks.SMALL_AMETHYST_BUD.defaultBlockState());

            // Both halves of each reference plant are looked up so that each half of a modded
            // plant can take the ID of the matching vanilla half.
            BlockState roseLower = Blocks.ROSE_BUSH.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER);
            BlockState roseUpper = Blocks.ROSE_BUSH.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER);
            BlockState grassLower = Blocks.TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER);
            BlockState grassUpper = Blocks.TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER);

            // Additions are staged here and merged only after the loop. That keeps ids unchanged
            // while it is being read, and a throw in the middle of the loop adds nothing.
            Object2IntOpenHashMap<BlockState> add = new Object2IntOpenHashMap<>();
            // Indexed by kind: 0 water, 1 lava, 2 leaves, 3 saplings, 4 flowers, 5 crops, 6
            // plants, 7 glass, 8 panes, 9 to 13 and 15 to 19 lamps, 14 two-block plants, 20
            // candles, 21 candle cakes and 22 to 27 crystals.
            int[] blocks = new int[28]; // block count per kind, logged below
            for (Block block : BuiltInRegistries.BLOCK) {
                // Vanilla blocks are left to the pack - only modded blocks get
                // filled in.
                if ("minecraft".equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace())) continue;
                // Tags are tested on the default state only, and every state of the block then
                // shares the chosen kind.
                BlockState def = block.defaultBlockState();
                // Checked before any category, so this tag overrides every other tag the block
                // carries.
                if (def.is(SHADER_NONE)) continue;
                int kind;
                int id;
                // The chain runs in a fixed order and the first matching test wins. For example, a
                // block tagged both shader/lanterns and leaves gets the lantern ID, and a crystal
                // block never reaches the leaves, plant or glass tests.
                if (block instanceof LiquidBlock) {
                    // Flowing and source states carry the same ID.
                    if (IcuCoreMod.isModdedLava(def.getFluidState())) { id = lava; kind = 1; }
                    else { id = water; kind = 0; }
                } else if (block instanceof DoublePlantBlock
                        && def.hasProperty(DoublePlantBlock.HALF)
                        && !isCrystal(def)) {
                    // Two-block plants: each half maps to the matching half of
                    // the rose bush (tall flowers) or tall grass (the rest).
                    boolean tallFlower = def.is(BlockTags.TALL_FLOWERS);
                    // A block in the vanilla tall_flowers tag uses the rose bush halves, and any
                    // other double plant uses the tall grass halves.
                    int lower = ids.getInt(tallFlower ? roseLower : grassLower);
                    int upper = ids.getInt(tallFlower ? roseUpper : grassUpper);
                    // Skips the block if either reference half has a negative ID or if the pack
                    // already maps any of its states.
                    if (lower < 0 || upper < 0 || anyMapped(ids, block)) continue;
                    for (BlockState s : block.getStateDefinition().getPossibleStates()) {
                        // Each state takes the ID that matches only its HALF value, whatever its
                        // other properties.
                        add.put(s, s.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.UPPER ? upper : lower);
                    }
                    // Counted in slot 14 and ended here, which skips the shared pass below because
                    // that pass would give every state one ID.
                    blocks[14]++;
                    continue;
                } else if (def.is(BlockTags.CANDLES) || def.is(SHADER_CANDLES)) {
                    // Candles: each lit state gets the lit vanilla candle's ID
                    // with the same candle count. Unlit states get no ID.
                    if (anyMapped(ids, block)) continue;
                    // Because add only grows, comparing its size to this value tells whether any
                    // lit state of this block was added.
                    int before = add.size();
                    for (BlockState s : block.getStateDefinition().getPossibleStates()) {
                        if (!isOn(s)) continue;
                        // A candle block without a CANDLES property counts as one candle. Example:
                        // a lit modded state with CANDLES=3 takes the ID of the vanilla candle
                        // with LIT=true and CANDLES=3.
                        int n = s.hasProperty(BlockStateProperties.CANDLES)
                            ? s.getValue(BlockStateProperties.CANDLES) : 1;
                        int candleId = ids.getInt(litCandle.setValue(BlockStateProperties.CANDLES, n));
                        // A state whose vanilla counterpart has a negative ID stays unmapped,
                        // while other states of the same block are still added.
                        if (candleId >= 0) add.put(s, candleId);
                    }
                    // The block counts once in slot 20, and only if at least one of its states got
                    // an ID.
                    if (add.size() > before) blocks[20]++;
                    continue;
                } else if (def.is(BlockTags.CANDLE_CAKES) || def.is(SHADER_CANDLE_CAKES)) {
                    // Candle cakes are tested right after candles and before the generic lamp
                    // tags. Kind 21 is in the lit-only range, so only lit cake states are added.
                    kind = 21; id = candleCake;
                } else if (def.is(SHADER_GLOWING)) {
                    kind = 9;  id = glowstone;
                } else if (def.is(SHADER_JACK_O_LANTERNS)) {
                    kind = 10; id = jackOLantern;
                } else if (def.is(SHADER_LANTERNS)) {
                    kind = 11; id = lantern;
                } else if (def.is(SHADER_TORCHES)) {
                    kind = 12; id = torch;
                } else if (def.is(SHADER_WALL_TORCHES)) {
                    kind = 13; id = wallTorch;
                } else if (def.is(SHADER_SOUL_LANTERNS)) {
                    kind = 15; id = soulLantern;
                } else if (def.is(SHADER_SOUL_TORCHES)) {
                    kind = 16; id = soulTorch;
                } else if (def.is(SHADER_SOUL_WALL_TORCHES)) {
                    kind = 17; id = soulWallTorch;
                } else if (def.is(SHADER_REDSTONE_TORCHES)) {
                    kind = 18; id = redstoneTorch;
                } else if (def.is(SHADER_CAMPFIRES)) {
                    kind = 19; id = campfire;
                } else if (def.is(SHADER_CRYSTAL_BLOCKS)) {
                    // The crystal tests come before leaves, plants and glass, so a crystal block
                    // that is also in one of those tags keeps its amethyst ID.
                    kind = 22; id = amethystBlock;
                } else if (def.is(C_BUDDING_BLOCKS) || def.is(SHADER_BUDDING_CRYSTALS)) {
                    kind = 23; id = buddingAmethyst;
                } else if (def.is(C_CLUSTERS) || def.is(SHADER_CRYSTAL_CLUSTERS)) {
                    kind = 24; id = amethystCluster;
                } else if (def.is(SHADER_LARGE_CRYSTAL_BUDS)) {
                    kind = 25; id = largeBud;
                } else if (def.is(SHADER_MEDIUM_CRYSTAL_BUDS)) {
                    kind = 26; id = mediumBud;
                } else if (def.is(SHADER_SMALL_CRYSTAL_BUDS)) {
                    kind = 27; id = smallBud;
                } else if (def.is(BlockTags.LEAVES) || def.is(SHADER_LEAVES)) {
                    kind = 2;  id = leaves;
                } else if (def.is(BlockTags.SAPLINGS)) {
                    kind = 3;  id = sapling;
                } else if (def.is(BlockTags.SMALL_FLOWERS)) {
                    kind = 4;  id = flower;
                } else if (def.is(BlockTags.CROPS)) {
                    kind = 5;  id = crop;
                } else if (def.is(BlockTags.REPLACEABLE_BY_TREES) || def.is(SHADER_PLANTS)) {
                    // Plants come after saplings, flowers and crops, so a block in
                    // replaceable_by_trees and in one of those tags takes the narrower ID.
                    kind = 6;  id = plant;
                } else if (def.is(C_GLASS_PANES) || def.is(SHADER_GLASS_PANES)) {
                    // Panes are tested before glass blocks, so a block in both a pane tag and a
                    // glass tag is mapped as a pane.
                    kind = 8;  id = pane;
                } else if (def.is(C_GLASS_BLOCKS) || def.is(SHADER_GLASS)) {
                    kind = 7;  id = glass;
                } else {
                    // In no category: left to the pack.
                    continue;
                }
                // A negative reference ID skips the block and leaves it to the pack.
                if (id < 0) continue;
                // Whole blocks only - a block the pack maps in any state is
                // left untouched. Lamps get the ID only in their lit states.
                boolean packMapsIt = false;
                // Same test as anyMapped: a single pack-mapped state is enough to keep all of the
                // block's states out.
                for (BlockState s : block.getStateDefinition().getPossibleStates()) {
                    if (ids.containsKey(s)) { packMapsIt = true; break; }
                }
                if (!packMapsIt) {
                    // Lit-only kinds are the lamps (9 to 13 and 15 to 19) and candle cakes (21).
                    // Slots 14 and 20 fall inside or beside that range, but their branches end
                    // before this point. Every other kind gives all of its states the ID.
                    boolean lightOnly = (kind >= 9 && kind <= 13) || (kind >= 15 && kind <= 21);
                    for (BlockState s : block.getStateDefinition().getPossibleStates()) {
                        // Example: a block tagged as a campfire that has LIT=false and LIT=true
                        // states adds only the LIT=true ones, while a lamp with neither LIT nor
                        // POWERED adds all of its states.
                        if (lightOnly && !isOn(s)) continue;
                        add.put(s, id);
                    }
                    // A lamp block whose states are all unlit is still counted here, even though
                    // it adds no state.
                    blocks[kind]++;
                }
            }
            // The merge overwrites no entry the pack set, because each staged block had no state
            // in ids.
            ids.putAll(add);
            // total counts blocks while add.size() counts states; for example, a block with 4
            // states that are all added raises add.size() by 4 and total by 1.
            int total = 0;
            for (int n : blocks) total += n;
            // Arguments follow the order of the message, so slot 14 comes after slots 15 to 27.
            // The trailing values are the pack's reference IDs, and the candle ID is read for
            // litCandle at its default candle count.
            IcuCoreMod.LOGGER.info("[ICU] shader block IDs: added {} modded block states ({} blocks) the "
                    + "shader pack had no ID for - fluids as water {}, as lava {}; leaves {}, saplings {}, "
                    + "flowers {}, crops {}, plants {}, glass {}, panes {}; lamps: glowing {}, jack o'lanterns "
                    + "{}, lanterns {}, torches {}, wall torches {}, soul lanterns {}, soul torches {}, soul "
                    + "wall torches {}, redstone torches {}, campfires {}, candles {}, candle cakes {}; "
                    + "crystals: blocks {}, budding {}, clusters {}, large buds {}, medium buds {}, small "
                    + "buds {}; two-block plants {} (pack IDs: water {}, lava {}, leaves {}, plant {}, glass "
                    + "{}, glowstone {}, candle {}, amethyst {})",
                add.size(), total, blocks[0], blocks[1], blocks[2], blocks[3], blocks[4], blocks[5],
                blocks[6], blocks[7], blocks[8], blocks[9], blocks[10], blocks[11], blocks[12], blocks[13],
                blocks[15], blocks[16], blocks[17], blocks[18], blocks[19], blocks[20], blocks[21],
                blocks[22], blocks[23], blocks[24], blocks[25], blocks[26], blocks[27], blocks[14],
                water, lava, leaves, plant, glass, glowstone, ids.getInt(litCandle), amethystBlock);
        } catch (Throwable t) {
            // Catches Throwable, so any error from a tag check, a setValue call or the merge ends
            // the pass after it is logged. An error before the merge leaves ids as it was.
            IcuCoreMod.LOGGER.error("[ICU] shader block IDs: not added, the pack's own IDs are unchanged ({})", t.toString());
        }
    }
}
