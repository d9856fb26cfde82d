// Stand-in for the Fabric loader's FabricLoader implementation (outside code, not served): the host's mod list and directories.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

/**
 * Knows the mods whose fabric.mod.json files are on the class path (id, name, version). The game
 * directory is the system property fabric.gameDir if set, else the working directory.
 */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    /** The jars that the mods name under "jars" (META-INF/jars/...): the mods nested in them. */
    private final Set<String> nestedJars = new HashSet<>();

    private FabricLoaderImpl() {
        // Mods come from every fabric.mod.json on the class path rather than from a mods folder,
        // and an unreadable one is only skipped with a message, where the Fabric loader stops with
        // an error.
        try {
            Enumeration<URL> files = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                URL url = files.nextElement();
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    JsonElement name = json.get("name");
                    Version version = Version.parse(json.get("version").getAsString());
                    this.mods.putIfAbsent(id, new Mod(id, name == null ? id : name.getAsString(), version, origin(url)));
                    if (json.has("jars")) json.getAsJsonArray("jars").forEach(jar -> this.nestedJars.add(jar.getAsJsonObject().get("file").getAsString()));
                } catch (IOException | RuntimeException | VersionParsingException | URISyntaxException e) {
                    System.err.println("Skipping unreadable mod metadata " + url + ": " + e);
                }
            }
        } catch (IOException e) {
            System.err.println("Failed to list mod metadata: " + e);
        }
    }

    /** The class path entry (jar or directory) that holds the given fabric.mod.json. */
    private static Path origin(URL metadata) throws IOException, URISyntaxException {
        if ("jar".equals(metadata.getProtocol())) {
            return Paths.get(((JarURLConnection) metadata.openConnection()).getJarFileURL().toURI());
        }
        return Paths.get(metadata.toURI()).getParent();
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(this.mods.get(id));
    }

    @Override
    public boolean isModLoaded(String id) {
        return this.mods.containsKey(id);
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableCollection(this.mods.values());
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    @Override
    public Path getGameDir() {
        return Paths.get(System.getProperty("fabric.gameDir", "")).toAbsolutePath().normalize();
    }

    @Override
    public Path getConfigDir() {
        return this.getGameDir().resolve("config");
    }

    private final class Mod implements ModContainer, ModMetadata, ModOrigin {
        private final String id;
        private final String name;
        private final Version version;
        private final Path path;

        Mod(String id, String name, Version version, Path path) {
            this.id = id;
            this.name = name;
            this.version = version;
            this.path = path;
        }

        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public ModOrigin getOrigin() {
            return this;
        }

        @Override
        public Kind getKind() {
            // The build packs a bundled mod's folder (target/mods/<name>) into another mod's jar as META-INF/jars/<name>.jar.
            return FabricLoaderImpl.this.nestedJars.contains("META-INF/jars/" + this.path.getFileName() + ".jar") ? Kind.NESTED : Kind.PATH;
        }

        @Override
        public List<Path> getPaths() {
            // Gives the path for a NESTED origin too; the Fabric loader's getPaths throws
            // UnsupportedOperationException for any kind other than PATH.
            return Collections.singletonList(this.path);
        }

        @Override
        public String getId() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public Version getVersion() {
            return this.version;
        }
    }
}
