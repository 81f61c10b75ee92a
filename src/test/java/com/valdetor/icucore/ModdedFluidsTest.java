package com.valdetor.icucore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: which fluids count as modded water and modded (resource) lava, following the tags. */
class ModdedFluidsTest {
    @TempDir
    Path game;

    @Test
    void classificationFollowsTheTagsAndChangesOnTagUpdates() throws Exception {
        Fluid blueWater = TestGame.fluid("testmod:blue_water", TestGame.fluidType());
        Fluid redLava = TestGame.fluid("testmod:red_lava", TestGame.fluidType());
        Fluid dullLava = TestGame.fluid("testmod:dull_lava", TestGame.fluidType());
        TestGame.tag(game, "fluid", "icu_core:water_like", "testmod:blue_water", "minecraft:water");
        TestGame.tag(game, "fluid", "icu_core:lava_like", "testmod:red_lava", "testmod:dull_lava");
        TestGame.tag(game, "fluid", "minecraft:lava", "testmod:red_lava");
        Launcher.boot(game, List.of(), false);
        Launcher.startServer();

        FluidType blue = blueWater.getFluidType();
        assertTrue(IcuCoreMod.isModdedWaterType(blue));
        assertTrue(IcuCoreMod.isModdedWater(blueWater.defaultFluidState()));
        // Vanilla water is on the tag too, yet never counts; nor does the empty type.
        assertFalse(IcuCoreMod.isModdedWaterType(NeoForgeMod.WATER_TYPE.value()));
        assertFalse(IcuCoreMod.isModdedWater(Fluids.WATER.defaultFluidState()));
        assertFalse(IcuCoreMod.isModdedWaterType(NeoForgeMod.EMPTY_TYPE.value()));
        assertFalse(IcuCoreMod.isModdedLava(Fluids.EMPTY.defaultFluidState()));

        // Both lavas are modded lava; only the one also on #minecraft:lava is resource lava.
        assertTrue(IcuCoreMod.isModdedLava(redLava.defaultFluidState()));
        assertTrue(IcuCoreMod.isModdedLava(dullLava.defaultFluidState()));
        assertTrue(IcuCoreMod.isModdedResourceLava(redLava.defaultFluidState()));
        assertFalse(IcuCoreMod.isModdedResourceLava(dullLava.defaultFluidState()));
        assertFalse(IcuCoreMod.isModdedLavaType(NeoForgeMod.LAVA_TYPE.value()));
        assertFalse(IcuCoreMod.isModdedWaterType(redLava.getFluidType()));

        // The datapack changes: the cached answers change once the reload's tag update is posted.
        TestGame.tag(game, "fluid", "icu_core:water_like", "minecraft:water");
        TestGame.tag(game, "fluid", "minecraft:lava", "testmod:dull_lava");
        Launcher.reload();
        assertFalse(IcuCoreMod.isModdedWaterType(blue));
        assertFalse(IcuCoreMod.isModdedResourceLava(redLava.defaultFluidState()));
        assertTrue(IcuCoreMod.isModdedResourceLava(dullLava.defaultFluidState()));
        Launcher.stopServer();
    }
}
