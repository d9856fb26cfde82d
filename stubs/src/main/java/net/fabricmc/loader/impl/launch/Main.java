// Stand-in for the Fabric loader's launcher (outside code, not served): the loader's part of the
// start and no more. It reads the fabric.mod.json files on the class path, creates each
// entrypoint and calls them in the loader's order, after the mods' mixins are set to apply to each
// class as it loads (MixinAgent). Of the game, only the making of its client is started (startClient).
package net.fabricmc.loader.impl.launch;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.class_310;

public final class Main {
    public static void main(String[] args) throws Exception {
        MixinAgent.install();
        try {
            start();
        } finally {
            System.err.println("Mixin stand-in: " + MixinAgent.summary());
        }
    }

    private static void start() throws Exception {
        // The game directory lies under the working directory unless one is given.
        if (System.getProperty("fabric.gameDir") == null) System.setProperty("fabric.gameDir", "run");
        java.nio.file.Files.createDirectories(net.fabricmc.loader.api.FabricLoader.getInstance().getGameDir());
        if (System.getProperty("org.apache.logging.log4j.level") == null) System.setProperty("org.apache.logging.log4j.level", "INFO");
        // Fabric-ASM runs the early risers before anything else is loaded.
        for (Runnable riser : entrypoints("mm:early_risers", Runnable.class)) riser.run();
        for (PreLaunchEntrypoint entrypoint : entrypoints("preLaunch", PreLaunchEntrypoint.class)) entrypoint.onPreLaunch();
        startClient();
        System.out.println("Fabric stand-in: all entrypoints ran");
    }

    /** The game's start of its client: the one client is made on this (the main) thread, the client entrypoints run as it is made, and it opens its title screen (its screen with no world). No game type is in Main's signatures or passed as another, so no game class loads before the mixin agent. */
    public static void startClient() throws Exception {
        class_310 client = class_310.method_1551();
        // Only the "client" entrypoints run here. Fabric also creates and runs every "main"
        // entrypoint (ModInitializer) before the client ones, and this stub never creates them.
        for (ClientModInitializer entrypoint : entrypoints("client", ClientModInitializer.class)) entrypoint.onInitializeClient();
        client.method_1507(null);
    }

    /** Creates the entrypoints of the given kind of every mod on the class path. */
    public static <T> List<T> entrypoints(String key, Class<T> type) throws Exception {
        List<T> out = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                JsonObject all = json.getAsJsonObject("entrypoints");
                if (all == null || !all.has(key)) continue;
                for (JsonElement name : all.getAsJsonArray(key)) {
                    // Each entry must be a plain class name with a public no-argument constructor.
                    // Fabric also accepts an object with an adapter and a value, and
                    // "Class::member" references, and these fail here.
                    out.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                }
            }
        }
        return out;
    }
}
