package com.valdetor.icucore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/** What a test sets up around the mod: other mods' content, a game dir's datapack, and the log it reads. */
public final class TestGame {
    private TestGame() {}

    /** Registers another mod's entry before the game starts, as that mod would. */
    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        Bootstrap.bootStrap();
        return Registry.register(registry, ResourceLocation.parse(id), value);
    }

    /** A mod's fluid type with its source (id) and flowing (ns:flowing_path) fluids; returns the source. */
    public static Fluid fluid(String id, FluidType type) {
        register(NeoForgeRegistries.FLUID_TYPES, id, type);
        Fluid[] fluids = new Fluid[2];
        BaseFlowingFluid.Properties props = new BaseFlowingFluid.Properties(() -> type, () -> fluids[0], () -> fluids[1]);
        fluids[0] = register(BuiltInRegistries.FLUID, id, new BaseFlowingFluid.Source(props));
        ResourceLocation rl = ResourceLocation.parse(id);
        fluids[1] = register(BuiltInRegistries.FLUID, rl.getNamespace() + ":flowing_" + rl.getPath(), new BaseFlowingFluid.Flowing(props));
        return fluids[0];
    }

    /** A mod's fluid (as fluid()) with its liquid block, registered under the same id. */
    public static Block liquid(String id) {
        FlowingFluid source = (FlowingFluid) fluid(id, fluidType());
        return register(BuiltInRegistries.BLOCK, id, new LiquidBlock(source, BlockBehaviour.Properties.of()));
    }

    /** Rewrites config/icu_core-common.toml and loads it again, as NeoForge does when the file changes. */
    public static void config(String toml) throws IOException {
        write(FMLPaths.CONFIGDIR.get().resolve("icu_core-common.toml"), toml);
        ModList.get().getModContainerById(IcuCoreMod.MOD_ID).orElseThrow().getConfigs().get(0).load(FMLPaths.CONFIGDIR.get());
    }

    public static FluidType fluidType() {
        return new FluidType(FluidType.Properties.create());
    }

    /** Writes a tag into the game dir's test datapack (replacing that tag's file). */
    public static void tag(Path gameDir, String registry, String tag, String... values) {
        ResourceLocation id = ResourceLocation.parse(tag);
        Path file = gameDir.resolve("datapacks/test/data/" + id.getNamespace() + "/tags/" + registry + "/" + id.getPath() + ".json");
        String json = Stream.of(values).map(v -> v.startsWith("{") ? v : "\"" + v + "\"").collect(Collectors.joining(", ", "{\"values\": [", "]}"));
        write(file, json);
    }

    public static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The log lines (formatted) that reach the console from now on. */
    public static Log log() {
        Log log = new Log();
        log.start();
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        ctx.getConfiguration().getRootLogger().addAppender(log, null, null);
        ctx.updateLoggers();
        return log;
    }

    public static final class Log extends AbstractAppender {
        private final List<String> lines = new CopyOnWriteArrayList<>();

        private Log() {
            super("TestLog", null, null, true, Property.EMPTY_ARRAY);
        }

        @Override public void append(LogEvent event) {
            lines.add(event.getMessage().getFormattedMessage());
        }

        /** The lines that contain text. */
        public List<String> with(String text) {
            return lines.stream().filter(l -> l.contains(text)).toList();
        }

        /** The one line that contains text; fails when there is none or more. */
        public String line(String text) {
            List<String> found = with(text);
            if (found.size() != 1) throw new AssertionError("Expected one line with '" + text + "', got " + found);
            return found.get(0);
        }
    }
}
