/*
 * Caches player skins keyed by UUID. Lookups run on a pool of five background threads, and callers
 * get the default skin until a skin is cached. Each cache entry pairs the skin's identifier with
 * whether its model metadata is slim. LOADING_PLAYER_UUID keeps a UUID from being queued again
 * while its task is pending. The file also reads images from a URL, registers textures through a
 * render call with an optional callback, and draws two icons cut from one 128x128 GUI atlas.
 */
package com.pelbebex.client.utils;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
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
     * Filled only from the skin callback, and only for SKIN textures; no code here removes
     * entries.
     */
    private static final ConcurrentHashMap<UUID, class_3545<class_2960, Boolean>> PLAYER_SKIN_MAP = new ConcurrentHashMap<>();
    /**
     * UUIDs with a queued or running load task; getPlayerSkin adds them, and the task removes them
     * after loadPlayerSkin returns.
     */
    private static final Set<UUID> LOADING_PLAYER_UUID = Sets.newConcurrentHashSet();

    public static final class_2960 DEFAULT_GUI_TEXTURE = new class_2960("pelbebex", "textures/gui/default_gui.png");

    public static void loadPlayerSkin(UUID uuid) {
        // Returns at once when a skin is already cached, so a repeated request does no lookup.
        if (PLAYER_SKIN_MAP.containsKey(uuid)) return;

        try {
            class_1071 skinProvider = class_310.method_1551().method_1582();
            // The callback stores the identifier and a slim flag; a missing model or any value
            // other than slim counts as not slim.
            skinProvider.method_4652(new GameProfile(uuid, null), (type, identifier, texture) -> {
                if (type == MinecraftProfileTexture.Type.SKIN) {
                    String model = texture.getMetadata("model");
                    PLAYER_SKIN_MAP.put(uuid, new class_3545<>(identifier, Objects.equals(model, "slim")));
                }
            }, false);
        } catch (Exception e) {
            // The UUID stays uncached after a failure, so a later getPlayerSkin call can queue it
            // again.
            PelbeBexClient.LOGGER.error("Failed to load player skin - \"{}\"%n", uuid);
        }
    }

    public static class_2960 getPlayerSkin(String rawUuid) {
        UUID uuid = UUIDUtils.fromString(rawUuid);

        if (PLAYER_SKIN_MAP.containsKey(uuid)) return PLAYER_SKIN_MAP.get(uuid).method_15442();
        else if (!LOADING_PLAYER_UUID.contains(uuid)) {
            LOADING_PLAYER_UUID.add(uuid);
            SKIN_LOADER.submit(() -> {
                loadPlayerSkin(uuid);
                // Removed whether or not a skin was stored, because loadPlayerSkin catches its own
                // exceptions and always returns.
                LOADING_PLAYER_UUID.remove(uuid);
            });
        }
        // fall back to the default skin until the real one is loaded
        return class_1068.method_4649();
    }

    public static boolean isPlayerSlim(String uuid) {
        // Unknown and not-yet-loaded UUIDs report false.
        return PLAYER_SKIN_MAP.getOrDefault(UUIDUtils.fromString(uuid), new class_3545<>(null, false)).method_15441();
    }

    /* Custom Image and Texture */

    public static class_1011 getNativeImageFromUrlImage(String targetUrl) {
        // Reads the URL's response into an image; any failure prints the stack trace and returns
        // null.
        try {
            URL url = new URL(targetUrl);
            URLConnection conn = url.openConnection();
            InputStream inputStream = conn.getInputStream();

            return class_1011.method_4310(class_1011.class_1012.field_4997, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void registerTextureSafe(class_2960 identifier, class_1044 texture) {
        registerTextureSafe(identifier, texture, () -> {});
    }

    public static void registerTextureSafe(class_2960 identifier, class_1044 texture, Runnable callback) {
        // The work is queued with execute and then recordRenderCall, so registration does not
        // happen during this call. An entry already under identifier is passed to method_4615
        // before the new texture is stored, and callback runs only when no exception is thrown.
        class_310.method_1551().execute(() -> RenderSystem.recordRenderCall(() -> {
            try {
                if (class_310.method_1551().method_1531().method_4619(identifier) != null)
                    class_310.method_1551().method_1531().method_4615(identifier);

                class_310.method_1551().method_1531().method_4616(identifier, texture);
                callback.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    public static void renderPhasePointIcon(class_4587 matrices, int x, int y, int width) {
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        class_310.method_1551().method_1531().method_22813(DEFAULT_GUI_TEXTURE);
        // Draws the 16x16 region at (0, 16) of the 128x128 atlas, scaled to a square of width by
        // width.
        class_332.method_25293(matrices, x, y, width, width, 0, 16, 16, 16, 128, 128);
        RenderSystem.popMatrix();
    }

    public static void renderChatDisabledIcon(class_4587 matrices, int x, int y, int width, float alpha) {
        class_310.method_1551().method_1531().method_22813(DEFAULT_GUI_TEXTURE);
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.color4f(1f, 1f, 1f, alpha);
        // Uses the region at (48, 0) of the same atlas, tinted by alpha.
        class_332.method_25293(matrices, x, y, width, width, 48, 0, 16, 16, 128, 128);
        RenderSystem.popMatrix();
    }
}
