// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks that ICU Core names. */
public final class Blocks {
    /**
     * Only these blocks exist in this stub, whereas the game registers every vanilla block.
     */
    public static final Block AIR = plain("air");
    public static final Block STONE = plain("stone");
    public static final Block COBBLESTONE = plain("cobblestone");
    public static final Block OBSIDIAN = plain("obsidian");
    public static final Block BASALT = plain("basalt");
    public static final Block SOUL_SOIL = plain("soul_soil");
    public static final Block BLUE_ICE = plain("blue_ice");
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, props()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, props()));
    public static final Block OAK_LEAVES = plain("oak_leaves");
    public static final Block OAK_SAPLING = plain("oak_sapling");
    public static final Block POPPY = plain("poppy");
    public static final Block WHEAT = plain("wheat");
    public static final Block SHORT_GRASS = plain("short_grass");
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(props()));
    public static final Block ROSE_BUSH = register("rose_bush", new DoublePlantBlock(props()));
    public static final Block GLASS = plain("glass");
    public static final Block GLASS_PANE = plain("glass_pane");
    public static final Block GLOWSTONE = plain("glowstone");
    public static final Block JACK_O_LANTERN = plain("jack_o_lantern");
    public static final Block LANTERN = plain("lantern");
    public static final Block SOUL_LANTERN = plain("soul_lantern");
    public static final Block TORCH = plain("torch");
    public static final Block WALL_TORCH = plain("wall_torch");
    public static final Block SOUL_TORCH = plain("soul_torch");
    public static final Block SOUL_WALL_TORCH = plain("soul_wall_torch");
    public static final Block REDSTONE_TORCH = lit("redstone_torch", false);
    public static final Block CAMPFIRE = lit("campfire", false);
    public static final Block CANDLE_CAKE = lit("candle_cake", false);
    public static final Block CANDLE = lit("candle", true);
    public static final Block AMETHYST_BLOCK = plain("amethyst_block");
    public static final Block BUDDING_AMETHYST = plain("budding_amethyst");
    public static final Block AMETHYST_CLUSTER = plain("amethyst_cluster");
    public static final Block LARGE_AMETHYST_BUD = plain("large_amethyst_bud");
    public static final Block MEDIUM_AMETHYST_BUD = plain("medium_amethyst_bud");
    public static final Block SMALL_AMETHYST_BUD = plain("small_amethyst_bud");
    public static final Block CHEST = register("chest", new ChestBlock(props(), () -> BlockEntityType.CHEST));
    /**
     * Here the trapped chest is a plain ChestBlock, while the game uses its own TrappedChestBlock
     * subclass with a TrappedChestBlockEntity.
     */
    public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock(props(), () -> BlockEntityType.TRAPPED_CHEST));
    public static final Block ENDER_CHEST = register("ender_chest", new EnderChestBlock(props()));

    private Blocks() {}

    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.of();
    }

    /**
     * Blocks made here have no properties and one state each, though in the game wheat has an age,
     * wall torches a facing and basalt an axis.
     */
    private static Block plain(String name) {
        return register(name, new Block(props()));
    }

    /** A block with a lit property, and a candle count for candles. */
    private static Block lit(String name, boolean candles) {
        // Campfires here lack the game's facing, signal fire and waterlogged properties.
        return register(name, new Block(props()) {
            @Override protected void createBlockStateDefinition(StateDefinition.Builder builder) {
                builder.add(BlockStateProperties.LIT);
                if (candles) builder.add(BlockStateProperties.CANDLES);
            }
        });
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
