/*
 * Compares two sorted sets of dotted class names. One is gathered from every fabric.mod.json on
 * the test classpath, through the mixin configs each one lists. The other comes from reading the
 * class files in the mod's output folder with ASM and keeping those that carry the Mixin
 * annotation. Sorting with TreeSet makes a failing assertion print both sets in the same order for
 * comparison.
 */
package com.pelbebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.renvefen.xrayfix.ParticleCullingProvider;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** Every mixin class in the build is listed in a mixin config that a fabric.mod.json names, and every listed class is built. */
class MixinConfigTest {
    @Test
    void everyBuiltMixinIsListedAndEveryListedMixinIsBuilt() throws Exception {
        Set<String> listed = new TreeSet<>();
        for (URL mod : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject json = parse(mod.openStream());
            // A fabric.mod.json without a mixins array contributes nothing.
            if (!json.has("mixins")) continue;
            for (JsonElement config : json.getAsJsonArray("mixins")) {
                JsonObject mixins = parse(getClass().getClassLoader().getResourceAsStream(config.getAsString()));
                String pkg = mixins.get("package").getAsString();
                // Each listed name is prefixed with its config's package, so "Foo" under package
                // a.b becomes a.b.Foo, the same form as the built names.
                for (JsonElement name : mixins.getAsJsonArray("mixins")) listed.add(pkg + "." + name.getAsString());
            }
        }

        // The build's class output, where the mod's own classes were compiled to.
        Path classes = Paths.get(ParticleCullingProvider.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Set<String> built = new TreeSet<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                // SKIP_CODE reads the class structure and annotations without method bodies, which
                // is all this check needs.
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                // Mixin is retained in the class file but not at runtime, so it appears among the
                // invisible annotations. Classes without any such annotation are skipped.
                if (node.invisibleAnnotations == null) continue;
                for (AnnotationNode annotation : node.invisibleAnnotations) {
                    // node.name uses slashes, which are turned into dots to match the listed
                    // names.
                    if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) built.add(node.name.replace('/', '.'));
                }
            }
        }
        assertEquals(built, listed);
    }

    private static JsonObject parse(InputStream in) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
