/*
 * Boots once for the whole class with obe, cataclysm, aether and undergarden, after registering
 * three Cataclysm head blocks with one shared skull block entity type and an Undergarden depthrock
 * bed with its block entity type. One test checks that the heads are registered with OBE as
 * skulls, with a model layer per head, a placement transform and a jaw rest pose per layer. The
 * other checks the bed is registered as a bed with foot and head layers and a material, and that
 * its renderer is hidden only while OBE's optimised beds setting is on. It also checks that its
 * own model keeps only its particle look. Both tests read the log and registrations made in the
 * one boot.
 */
package com.valdetor.icucore.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.L_Ender.cataclysm.client.model.CMModelLayers;
import com.mojang.blaze3d.vertex.PoseStack;
import com.valdetor.icucore.TestGame;

import fr.madu59.obe.client.api.registry.RegistryApi;
import fr.madu59.obe.client.config.SettingsManager;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quek.undergarden.block.entity.DepthrockBedBlockEntity;
import quek.undergarden.client.model.UGModelLayers;

/** Jobs 25 and 26: Cataclysm's heads and the modded beds handed to OBE at load complete. */
class ObeTest {
    @TempDir
    static Path game;

    static TestGame.Log log;
    static Map<String, Block> heads;
    /**
     * Read by the Skull constructor, so it must be set before any Skull is created.
     */
    static BlockEntityType<?> skulls;
    static Block bed;

    enum Head implements SkullBlock.Type {
        KOBOLEDIATOR, APTRGANGR, DRAUGR;

        /**
         * Lowercased constant names give the serialized names, such as kobolediator for
         * KOBOLEDIATOR.
         */
        @Override public String getSerializedName() {
            return name().toLowerCase();
        }
    }

    static final class HeadBlock extends AbstractSkullBlock {
        HeadBlock(Head head) {
            super(head, BlockBehaviour.Properties.of());
        }
    }

    static final class Skull extends BlockEntity {
        Skull(BlockPos pos, BlockState state) {
            // Uses the static skulls type, which is registered before boot and before any head
            // entity can be made.
            super(skulls, pos, state);
        }
    }

    @BeforeAll
    static void bootWithObeCataclysmAetherAndUndergarden() throws Exception {
        // The heads are registered first because the skull type's valid block set is copied from
        // heads.values().
        heads = Map.of("kobolediator", head(Head.KOBOLEDIATOR), "aptrgangr", head(Head.APTRGANGR), "draugr", head(Head.DRAUGR));
        skulls = TestGame.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "cataclysm:cataclysm_skull",
                new BlockEntityType<>(Skull::new, Set.copyOf(heads.values())));
        // The anonymous BedBlock creates a DepthrockBedBlockEntity for each bed placed.
        bed = TestGame.register(BuiltInRegistries.BLOCK, "undergarden:depthrock_bed", new BedBlock(BlockBehaviour.Properties.of()) {
            @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return new DepthrockBedBlockEntity(pos, state);
            }
        });
        // Registered under the bed block's id; the bed test looks the type up again by this id.
        TestGame.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "undergarden:depthrock_bed",
                new BlockEntityType<>(DepthrockBedBlockEntity::new, Set.of(bed)));
        // Attached before boot so the load-complete report lines are captured for both tests.
        log = TestGame.log();
        Launcher.boot(game, List.of("obe", "cataclysm", "aether", "undergarden"), true);
    }

    @Test
    void cataclysmHeadsAreBakedAsSkulls() {
        // Only the start and end of the line are checked; the text between the parentheses is not.
        assertTrue(log.line("[ICU] OBE for modded heads: on: cataclysm:cataclysm_skull (").endsWith(
                ") baked like vanilla skulls; jaw pose hook MISSING"));
        assertEquals("skull", RegistryApi.kindOf(skulls));
        assertSame(CMModelLayers.KOBOLEDIATOR_HEAD_MODEL, RegistryApi.layerProvider(skulls).apply(heads.get("kobolediator").defaultBlockState()));
        assertSame(CMModelLayers.APTRGANGR_HEAD_MODEL, RegistryApi.layerProvider(skulls).apply(heads.get("aptrgangr").defaultBlockState()));
        assertSame(CMModelLayers.DRAUGR_HEAD_MODEL, RegistryApi.layerProvider(skulls).apply(heads.get("draugr").defaultBlockState()));
        PoseStack pose = new PoseStack();
        RegistryApi.transformationProvider(skulls).accept(heads.get("kobolediator").defaultBlockState(), pose);
        // The transform for the kobolediator head must leave exactly these four values in the
        // pose.
        assertArrayEquals(new float[] { 0.5f, -0.374375f, 0.5f, 0.75f }, pose.translationAndScale());

        // Each layer gets its own rest pose: kobolediator's jaw is turned to xRot 0.2 and
        // aptrgangr's moved to y near -4.8186, within 1e-3.
        assertEquals(0.2f, jawAfterRestPose(CMModelLayers.KOBOLEDIATOR_HEAD_MODEL).xRot);
        assertEquals(-4.8186f, jawAfterRestPose(CMModelLayers.APTRGANGR_HEAD_MODEL).y, 1e-3);
        ModelPart draugr = jawAfterRestPose(CMModelLayers.DRAUGR_HEAD_MODEL);
        // The draugr layer leaves its jaw at zero rotation and position.
        assertEquals(0f, draugr.xRot);
        assertEquals(0f, draugr.y);
    }

    @Test
    void bedsWithMergedHooksAreBakedAsBeds() {
        // Only the depthrock bed is baked; aether:skyroot_bed is reported as left to its own
        // renderer because its hooks are not merged.
        log.line("[ICU] OBE for modded beds: [undergarden:depthrock_bed] baked like vanilla beds; "
                + "left to their own renderer: [aether:skyroot_bed (hooks not merged)]");
        BlockEntityType<?> beds = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.parse("undergarden:depthrock_bed"));
        assertEquals("bed", RegistryApi.kindOf(beds));
        assertSame(UGModelLayers.DEPTHROCK_BED_FOOT, RegistryApi.layerProvider(beds).apply(bed.defaultBlockState().setValue(BedBlock.PART, BedPart.FOOT)));
        assertSame(UGModelLayers.DEPTHROCK_BED_HEAD, RegistryApi.layerProvider(beds).apply(bed.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD)));
        assertEquals(ResourceLocation.parse("undergarden:block/depthrock_bed"), RegistryApi.materialProvider(beds).apply(bed.defaultBlockState()));

        BlockEntity placed = beds.create(BlockPos.ZERO, bed.defaultBlockState());
        assertTrue(RegistryApi.isSupported(placed));
        assertTrue(ObeModdedBeds.hideRenderer(placed));
        // The renderer is hidden only while OBE's optimised beds setting is on; the setting is
        // turned back on so the chest check below depends on the block alone.
        SettingsManager.OPTIMISED_BEDS.setValue(false);
        assertFalse(ObeModdedBeds.hideRenderer(placed));
        SettingsManager.OPTIMISED_BEDS.setValue(true);
        assertFalse(ObeModdedBeds.hideRenderer(BlockEntityType.CHEST.create(BlockPos.ZERO, Blocks.CHEST.defaultBlockState())));

        // One quad, a null particle icon and ambient occlusion on, so each property of the wrapped
        // model can be told apart from a default.
        BakedModel own = new BakedModel() {
            @Override public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
                return List.of(new BakedQuad());
            }

            @Override public TextureAtlasSprite getParticleIcon() {
                return null;
            }

            @Override public boolean useAmbientOcclusion() {
                return true;
            }
        };
        // For a bed state the model is wrapped: both getQuads overloads return nothing, while the
        // particle icon and ambient occlusion come from the model it wraps.
        BakedModel wrapped = ObeModdedBeds.ownModelFor(bed.defaultBlockState(), own);
        assertTrue(wrapped instanceof ParticleOnlyModel);
        assertEquals(List.of(), wrapped.getQuads(bed.defaultBlockState(), null, null));
        assertEquals(List.of(), wrapped.getQuads(bed.defaultBlockState(), null, null, ModelData.EMPTY, null));
        assertSame(own.getParticleIcon(), wrapped.getParticleIcon());
        assertTrue(wrapped.useAmbientOcclusion());
        // For a block that is not a handled bed, the same model instance comes back unwrapped.
        assertSame(own, ObeModdedBeds.ownModelFor(Blocks.STONE.defaultBlockState(), own));
    }

    /**
     * Builds a root with a head child holding an empty jaw, applies the layer's rest pose, and
     * returns the jaw to inspect.
     */
    private static ModelPart jawAfterRestPose(net.minecraft.client.model.geom.ModelLayerLocation layer) {
        ModelPart jaw = new ModelPart(Map.of());
        ModelPart root = new ModelPart(Map.of("head", new ModelPart(Map.of("jaw", jaw))));
        ObeModdedHeads.applyRestPose(layer, root);
        return jaw;
    }

    private static Block head(Head head) {
        // The id comes from the serialized name, e.g. DRAUGR gives cataclysm:draugr_head.
        return TestGame.register(BuiltInRegistries.BLOCK, "cataclysm:" + head.getSerializedName() + "_head", new HeadBlock(head));
    }
}
