/*
 * Checks the mixin configs against the compiled classes. The mod's neoforge.mods.toml must name
 * exactly two mixin configs, in a fixed order. Each config's mixins, client and server lists
 * together must name every @Mixin class of that config's package exactly once, and nothing else.
 * When a config names a plugin, that class must implement IMixinConfigPlugin. The classes are
 * found by reading class files with ASM rather than by loading them, so a mixin class is never
 * initialised.
 */
package com.valdetor.icucore.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.json.JsonFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

/** The join of every mixin job: each @Mixin class is listed once, in its own package's config. */
class MixinConfigsTest {
    private static final ClassLoader LOADER = MixinConfigsTest.class.getClassLoader();

    @Test
    void everyMixinIsListedOnceInTheConfigOfItsPackage() throws Exception {
        Config mods = new TomlParser().parse(LOADER.getResource("META-INF/neoforge.mods.toml"));
        // Each [[mixins]] table of the toml gives one config file name; the order matters because
        // assertEquals compares lists.
        List<String> named = mods.<List<Config>>get("mixins").stream().map(c -> c.<String>get("config")).toList();
        assertEquals(List.of("icu_core.mixins.json", "icu_core.vmp.mixins.json"), named);

        for (String name : named) {
            Config config;
            try (var reader = new InputStreamReader(LOADER.getResourceAsStream(name), StandardCharsets.UTF_8)) {
                config = JsonFormat.minimalInstance().createParser().parse(reader);
            }
            String pkg = config.get("package");
            List<String> listed = new ArrayList<>();
            // A side the config leaves out counts as an empty list, so a config with only "mixins"
            // still passes.
            for (String side : List.of("mixins", "client", "server")) {
                listed.addAll(config.<List<String>>getOrElse(side, List.of()));
            }
            // Sorting into a TreeSet drops repeats, so a name listed twice, even on two sides,
            // makes the sizes differ. For example, [A, B, A] gives 2 against 3.
            assertEquals(new TreeSet<>(listed).size(), listed.size(), "listed twice in " + name + ": " + listed);
            // Entries are compared as plain simple names, so an entry with a sub-package prefix
            // never matches what mixinClassesIn finds.
            assertEquals(mixinClassesIn(pkg), new TreeSet<>(listed), "the @Mixin classes of " + pkg + " against " + name);
            if (config.contains("plugin")) {
                // Class.forName throws for a missing plugin class, which fails the test instead of
                // returning false.
                assertTrue(IMixinConfigPlugin.class.isAssignableFrom(Class.forName(config.get("plugin"))));
            }
        }
        // If the directory scan found no classes, both sides of the check at 88 could be empty and
        // still be equal; this line keeps that from passing.
        assertTrue(mixinClassesIn("com.valdetor.icucore.mixin.vmp").contains("VmpSableTrackingMixin"));
    }

    /** Simple names of the classes directly in the package that carry @Mixin (kept in the class file only). */
    private static Set<String> mixinClassesIn(String pkg) throws Exception {
        Set<String> found = new TreeSet<>();
        // getResources yields one URL per class path root holding the package. Path.of(URI) only
        // handles a file-system URI, so the test expects the classes to sit in directories.
        for (URL dir : Collections.list(LOADER.getResources(pkg.replace('.', '/')))) {
            List<Path> files;
            // Files.list does not descend, so classes in sub-packages are neither counted nor
            // required.
            try (Stream<Path> list = Files.list(Path.of(dir.toURI()))) {
                files = list.filter(f -> f.toString().endsWith(".class")).toList();
            }
            for (Path file : files) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                // ASM leaves the list null when a class has no annotations of this kind.
                List<AnnotationNode> annotations = node.invisibleAnnotations == null ? List.of() : node.invisibleAnnotations;
                if (annotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"))) {
                    // node.name is the internal form: for example,
                    // com/valdetor/icucore/mixin/vmp/VmpChunkMapMixin becomes VmpChunkMapMixin. A
                    // nested class keeps its Outer$Inner form.
                    found.add(node.name.substring(node.name.lastIndexOf('/') + 1));
                }
            }
        }
        return found;
    }
}
