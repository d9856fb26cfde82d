/*
 * Caches player skins for the GUI and loads them in the background, and registers or draws GUI
 * textures on the render thread. getPlayerSkin returns the default skin at once and, the first
 * time a UUID is asked for, queues loadPlayerSkin on a small pool. That job fetches the profile on
 * the worker thread, but registers the texture through a recorded render call, and the callback
 * then replaces the cached entry. Texture registration likewise hops to the client thread and then
 * into a render call.
 */
package com.pelbebex.client.utils;

import com.pelbebex.client.PelbeBexClient;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_1068;
import net.minecraft.class_1071;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3545;
import net.minecraft.class_4587;

public class TextureUtils {
    private static final ExecutorService SKIN_LOADER = Executors.newFixedThreadPool(5);
    /**
     * Per UUID, the skin texture id and whether the model is slim.
     */
    private static final ConcurrentHashMap<UUID, class_3545<class_2960, Boolean>> PLAYER_SKIN_MAP = new ConcurrentHashMap<>();
    /**
     * UUIDs with a load job submitted and not yet finished, so repeated calls queue one job each.
     */
    private static final Set<UUID> LOADING_PLAYER_UUID = ConcurrentHashMap.newKeySet();

    private static final class_2960 DEFAULT_GUI_TEXTURE = new class_2960("pelbebex", "textures/gui/default_gui.png");

    private static void loadPlayerSkin(UUID uuid) {
        // The default entry goes in first, so getPlayerSkin stops re-queuing this UUID even when
        // the fetch below fails.
        PLAYER_SKIN_MAP.putIfAbsent(uuid, new class_3545<>(class_1068.method_4649(), false));

        try {
            MinecraftSessionService sessionService = class_310.method_1551().method_1495();
            class_1071 skinProvider = class_310.method_1551().method_1582();
            GameProfile profile = sessionService.fillProfileProperties(new GameProfile(uuid, null), false);
            if (profile != null) {
                Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> minecraftProfileTexture = skinProvider.method_4654(profile);
                if (minecraftProfileTexture != null && minecraftProfileTexture.get(MinecraftProfileTexture.Type.SKIN) != null) {
                    // The skin provider's texture loading is deferred to the render thread; only
                    // its callback updates the map.
                    RenderSystem.recordRenderCall(() -> {
                        try {
                            skinProvider.method_4651(minecraftProfileTexture.get(MinecraftProfileTexture.Type.SKIN), MinecraftProfileTexture.Type.SKIN, (type, identifier, texture) -> {
                                String model = texture.getMetadata("model");
                                // Slim exactly when the texture's "model" metadata equals "slim";
                                // missing metadata gives false.
                                PLAYER_SKIN_MAP.put(uuid, new class_3545<>(identifier, Objects.equals(model, "slim")));
                            });
                        } catch (Exception e1) {
                            PelbeBexClient.LOGGER.error("Failed to load player skin - \"{}\"", uuid);
                        }
                    });
                }
            }
        } catch (Exception e) {
            PelbeBexClient.LOGGER.error("Failed to load player skin - \"{}\"", uuid);
        }
    }

    public static class_2960 getPlayerSkin(String rawUuid) {
        UUID uuid = UUIDUtils.fromString(rawUuid);
        // Cached entries, including the default placed at the start of a load, are returned as
        // they stand.
        if (PLAYER_SKIN_MAP.containsKey(uuid)) {
            return PLAYER_SKIN_MAP.get(uuid).method_15442();
        } else if (!LOADING_PLAYER_UUID.contains(uuid)) {
            LOADING_PLAYER_UUID.add(uuid);
            SKIN_LOADER.submit(() -> {
                loadPlayerSkin(uuid);
                // Cleared only after the load returns, whatever its outcome.
                LOADING_PLAYER_UUID.remove(uuid);
            });
        }

        // The default skin stands in until the load's callback replaces the entry.
        return class_1068.method_4649();
    }

    public static boolean isPlayerSlim(String uuid) {
        // An unknown UUID counts as not slim.
        return PLAYER_SKIN_MAP.getOrDefault(UUIDUtils.fromString(uuid), new class_3545<>(null, false)).method_15441();
    }

    public static class_1011 getNativeImageFromUrlImage(String targetUrl) {
        try {
            URL url = new URL(targetUrl);
            URLConnection conn = url.openConnection();
            InputStream inputStream = conn.getInputStream();
            return class_1011.method_4310(class_1011.class_1012.field_4997, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open, read or decode gives null, so callers must check.
            return null;
        }
    }

    public static void registerTextureSafe(class_2960 identifier, class_1044 texture) {
        registerTextureSafe(identifier, texture, () -> {});
    }

    public static void registerTextureSafe(class_2960 identifier, class_1044 texture, Runnable callback) {
        class_310.method_1551().execute(() -> {
            RenderSystem.recordRenderCall(() -> {
                try {
                    // A failure is printed and the callback is not run.
                    class_310.method_1551().method_1531().method_4616(identifier, texture);
                    callback.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    public static void renderPhasePointIcon(class_4587 matrices, int x, int y, int width) {
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        class_310.method_1551().method_1531().method_22813(DEFAULT_GUI_TEXTURE);
        // Draws the 16-by-16 cell at (0, 16) of the 64-by-64 sheet, scaled to a square of side
        // width.
        class_332.method_25293(matrices, x, y, width, width, 0f, 16f, 16, 16, 64, 64);
        RenderSystem.popMatrix();
    }

    public static void renderChatDisabledIcon(class_4587 matrices, int x, int y, int width) {
        class_310.method_1551().method_1531().method_22813(DEFAULT_GUI_TEXTURE);
        // The cell at (48, 0) of the same sheet, drawn without the matrix push and pop of
        // renderPhasePointIcon.
        class_332.method_25293(matrices, x, y, width, width, 48f, 0f, 16, 16, 64, 64);
    }
}
