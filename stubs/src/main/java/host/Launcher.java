// The start of the stand-in host: it does NeoForge's part (find the mod, construct it, load its
// config, post the loading events) and a server's part (levels, data loads, ticks, players).
// It is not part of the mod; the game and the loader do all of this for real.
package host;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.json.JsonFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRecipeBookCategoriesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Launcher {
    private static final Logger LOGGER = LogManager.getLogger("Launcher");
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final ResourceManager RESOURCES = new ResourceManager() {
    };

    public static Minecraft client;
    public static MinecraftServer server;
    private static Path gameDir;
    private static List<PreparableReloadListener> reloadListeners = List.of();

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        List<String> mods = List.of();
        boolean asClient = false;
        int ticks = 20;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> dir = Path.of(args[++i]);
                case "--mods" -> mods = List.of(args[++i].split(","));
                case "--client" -> asClient = true;
                case "--ticks" -> ticks = Integer.parseInt(args[++i]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]
                        + " (use --gameDir DIR, --mods id[@version],..., --client, --ticks N)");
            }
        }
        boot(dir, mods, asClient);
        startServer();
        ServerPlayer player = login("Player");
        tick(ticks);
        reload();
        logout(player);
        stopServer();
    }

    /** The loader's part: mod list, mod construction, config, registration and loading events. */
    public static void boot(Path dir, List<String> mods, boolean asClient) throws Exception {
        gameDir = dir.toAbsolutePath();
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = asClient ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        Bootstrap.bootStrap();

        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        CommentedConfig toml = new TomlParser().parse(modsToml);
        Config modEntry = toml.<List<Config>>get("mods").get(0);
        String modId = modEntry.get("modId");
        List<String> all = new ArrayList<>();
        all.add(modId + "@" + modEntry.get("version"));
        all.addAll(mods);
        List<IModFileInfo> files = new ArrayList<>();
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (String entry : all) {
            // Mods come only from these id@version strings, with version 1.0 when no @ is given.
            // NeoForge instead finds mod files on disk and reads each id and version from the
            // file's own metadata.
            String[] idAndVersion = entry.trim().split("@", 2);
            IModInfo info = new IModInfo(idAndVersion[0], idAndVersion.length > 1 ? idAndVersion[1] : "1.0");
            files.add(new IModFileInfo(new IModFile(gameDir.resolve("mods/" + info.getModId() + "-" + info.getVersion() + ".jar")), List.of(info)));
            containers.put(info.getModId(), new ModContainer(info));
        }
        LoadingModList.of(files);
        ModList.of(files, containers);
        LOGGER.info("Loading {} mod(s) as {}: {}", all.size(), FMLEnvironment.dist, String.join(", ", all));

        IEventBus modBus = BusBuilder.builder().build();
        if (asClient) client = new Minecraft();
        ModContainer container = containers.get(modId);
        findModClass(Path.of(modsToml.toURI()).getParent().getParent(), modId)
                .getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (ModConfig config : container.getConfigs()) {
            config.load(FMLPaths.CONFIGDIR.get());
        }

        modBus.post(new RegisterEvent(NeoForgeRegistries.FLUID_TYPES));
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new BlockEntityTypeAddBlocksEvent());
        if (asClient) {
            modBus.post(new RegisterParticleProvidersEvent(client.particleEngine));
            reloadListeners = modBus.post(new RegisterClientReloadListenersEvent()).getListeners();
            reloadResources();
            modBus.post(new RegisterRecipeBookCategoriesEvent());
        }
        modBus.post(new FMLLoadCompleteEvent()).runEnqueuedWork();
        if (asClient) client.onGameLoadFinished();
    }

    /** The class carrying @Mod with the mod's id, found by reading the class files' annotations. */
    private static Class<?> findModClass(Path root, String modId) throws IOException, ClassNotFoundException {
        try (Stream<Path> classes = Files.walk(root)) {
            for (Path file : classes.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (a.desc.equals(MOD_ANNOTATION) && a.values != null && modId.equals(a.values.get(1))) {
                        return Class.forName(node.name.replace('/', '.'));
                    }
                }
            }
        }
        throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class under " + root);
    }

    /** A client resource reload: particle textures, then the listeners mods registered. */
    public static void reloadResources() throws IOException {
        client.particleEngine.reload();
        reloadListeners.forEach(listener -> listener.reload(RESOURCES));
    }

    /** The server's start, on its own thread: starting event, data load, started event, then ticks. */
    public static MinecraftServer startServer() throws Exception {
        server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        CompletableFuture<Void> started = new CompletableFuture<>();
        server.startServerThread("Server thread", () -> {
            try {
                NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
                // Tags and recipes load here, between the starting and started events. The game
                // loads a world's data before it builds the server, so before ServerStartingEvent.
                loadData();
                NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
                started.complete(null);
            } catch (Throwable t) {
                started.completeExceptionally(t);
            }
        });
        started.get();
        return server;
    }

    /** n server ticks, 20 a second, on the server thread. */
    public static void tick(int n) {
        server.tick(n);
    }

    /** Runs work on the server thread, between ticks, and waits for it. */
    public static <T> T onServerThread(Callable<T> work) throws Exception {
        CompletableFuture<T> done = new CompletableFuture<>();
        server.execute(() -> {
            try {
                done.complete(work.call());
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        return done.get();
    }

    public static ServerPlayer login(String name) throws Exception {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = onServerThread(() -> {
            ServerPlayer joined = new ServerPlayer(server, server.overworld(), profile);
            server.getPlayerList().placeNewPlayer(joined);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
            return joined;
        });
        if (client != null) {
            client.player = new LocalPlayer(client.level, profile);
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(client.player));
        }
        return player;
    }

    public static void logout(ServerPlayer player) throws Exception {
        onServerThread(() -> {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            server.getPlayerList().remove(player);
            return null;
        });
    }

    /** A /reload: the data load again, then the data sync to every player. */
    public static void reload() throws Exception {
        onServerThread(() -> {
            loadData();
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
            return null;
        });
    }

    public static void stopServer() throws Exception {
        onServerThread(() -> NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server)));
        server.halt();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.handleServerStopped(server);
    }

    /** Tags from the game's data, the mods' data and the game dir's datapacks; then the recipes. */
    private static void loadData() throws IOException, URISyntaxException {
        List<Path> roots = new ArrayList<>();
        roots.add(Path.of(Launcher.class.getClassLoader().getResource("vanilla/data").toURI()));
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("data"))) {
            roots.add(Path.of(url.toURI()));
        }
        // Every pack folder in the game directory's datapacks is used, in name order. The game
        // instead reads the datapacks folder of the world and keeps that world's own list and
        // order of enabled packs.
        Path datapacks = gameDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> packs = Files.list(datapacks)) {
                packs.sorted().map(p -> p.resolve("data")).filter(Files::isDirectory).forEach(roots::add);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            bindTags(registry, roots);
        }
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        // The recipe manager gets only this one torch recipe, built in code; the game loads every
        // recipe from the data packs.
        server.getRecipeManager().replaceRecipes(List.of(new RecipeHolder<>(ResourceLocation.withDefaultNamespace("torch"),
                new ShapedRecipe(1, 2, List.of(Ingredient.of(ItemTags.COALS), Ingredient.of(Items.STICK)), new ItemStack(Items.TORCH, 4)))));
    }

    /** Reads data/NAMESPACE/tags/REGISTRY/PATH.json under each root, merges them in order and binds them. */
    private static <T> void bindTags(Registry<T> registry, List<Path> roots) throws IOException {
        String folder = registry.key().location().getPath();
        Map<ResourceLocation, List<Object>> entries = new LinkedHashMap<>();
        for (Path root : roots) {
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path ns : namespaces.toList()) {
                    Path tags = ns.resolve("tags").resolve(folder);
                    if (!Files.isDirectory(tags)) continue;
                    try (Stream<Path> jsons = Files.walk(tags)) {
                        for (Path json : jsons.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String path = tags.relativize(json).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), path.substring(0, path.length() - 5));
                            Config tag;
                            try (Reader reader = Files.newBufferedReader(json)) {
                                tag = JsonFormat.minimalInstance().createParser().parse(reader);
                            }
                            List<Object> list = entries.computeIfAbsent(id, k -> new ArrayList<>());
                            if (Boolean.TRUE.equals(tag.get("replace"))) list.clear();
                            list.addAll(tag.<List<Object>>getOrElse("values", List.of()));
                        }
                    }
                }
            }
        }
        Map<ResourceLocation, List<Holder<T>>> resolved = new HashMap<>();
        Map<TagKey<T>, List<Holder<T>>> bound = new HashMap<>();
        for (ResourceLocation id : entries.keySet()) {
            List<Holder<T>> holders = resolve(registry, id, entries, resolved, new HashSet<>());
            if (holders != null) bound.put(TagKey.create(registry.key(), id), holders);
        }
        registry.bindTags(bound);
    }

    /** A tag's entries, following #references; null (and an error) when a required entry is missing. */
    private static <T> List<Holder<T>> resolve(Registry<T> registry, ResourceLocation id, Map<ResourceLocation, List<Object>> entries,
            Map<ResourceLocation, List<Holder<T>>> resolved, Set<ResourceLocation> visiting) {
        if (resolved.containsKey(id)) return resolved.get(id);
        if (!visiting.add(id)) throw new IllegalStateException("Tag cycle at " + id);
        List<Holder<T>> holders = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (Object entry : entries.get(id)) {
            String ref = entry instanceof Config c ? c.get("id") : (String) entry;
            boolean required = !(entry instanceof Config c) || c.<Boolean>getOrElse("required", true);
            List<Holder<T>> found;
            if (ref.startsWith("#")) {
                ResourceLocation tagId = ResourceLocation.parse(ref.substring(1));
                found = entries.containsKey(tagId) ? resolve(registry, tagId, entries, resolved, visiting) : null;
            } else {
                found = registry.getHolder(ResourceLocation.parse(ref)).<List<Holder<T>>>map(List::of).orElse(null);
            }
            if (found != null) {
                found.stream().filter(h -> !holders.contains(h)).forEach(holders::add);
            } else if (required) {
                missing.add(ref);
            }
        }
        List<Holder<T>> result = missing.isEmpty() ? List.copyOf(holders) : null;
        if (result == null) {
            LOGGER.error("Couldn't load tag {} of {} as it is missing following references: {}", id, registry.key().location(), missing);
        }
        resolved.put(id, result);
        return result;
    }
}
