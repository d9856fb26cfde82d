/*
 * Keeps per-player skin and cape textures in caches filled on a background pool, and offers
 * helpers to read images from a URL, register textures on the render thread and draw icons from
 * DEFAULT_GUI_TEXTURE. getPlayerSkin never waits: on a cache miss it queues loadPlayerSkin on
 * SKIN_LOADER and returns a fallback texture, with LOADING_PLAYER_UUID keeping one queued load per
 * UUID. The skin provider callback in loadPlayerSkin is what fills PLAYER_SKIN_MAP and
 * PLAYER_CAPE_MAP, which getPlayerCape and isPlayerSlim then only read.
 */
package com.pelbebex.client.utils;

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

import org.jetbrains.annotations.Nullable;

public class TextureUtils {

    /**
     * Five worker threads, so at most five skin loads run at once and later submissions wait in
     * the pool's queue.
     */
    private static final ExecutorService SKIN_LOADER = Executors.newFixedThreadPool(5);

    /**
     * Each value pairs the skin texture with true when the profile's "model" metadata equals
     * "slim"; nothing in this class removes entries, so the first stored skin stays.
     */
    private static final ConcurrentHashMap<UUID, class_3545<class_2960, Boolean>> PLAYER_SKIN_MAP = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, class_2960> PLAYER_CAPE_MAP = new ConcurrentHashMap<>();
    /**
     * Holds UUIDs whose load is queued or running; a false result from add means one is already
     * pending.
     */
    private static final Set<UUID> LOADING_PLAYER_UUID = ConcurrentHashMap.newKeySet();

    public static final class_2960 DEFAULT_GUI_TEXTURE = new class_2960("pelbebex", "textures/gui/default_gui.png");
    public static final class_2960 REPLAY_ICONS_TEXTURE = new class_2960("pelbebex", "textures/gui/replay/replay_icons.png");
    public static final class_2960 REPLAY_TIMELINE_ICONS_TEXTURE = new class_2960("pelbebex", "textures/gui/replay/timeline_icons_small.png");
    public static final class_2960 REPLAY_DEATH_RESET_TEXTURE = new class_2960("pelbebex", "textures/gui/replay/death_reset.png");

    /**
     * The callback may run once per texture type; only SKIN and CAPE are stored and other types
     * are ignored. An exception is only logged and leaves the maps unchanged.
     */
    public static void loadPlayerSkin(UUID uuid) {
        if (PLAYER_SKIN_MAP.containsKey(uuid)) return;
        try {
            class_1071 skinProvider = class_310.method_1551().method_1582();
            skinProvider.method_4652(new GameProfile(uuid, null), (type, identifier, texture) -> {
                if (type == MinecraftProfileTexture.Type.SKIN) {
                    // Objects.equals also covers a null metadata value, which counts as not slim.
                    var model = texture.getMetadata("model");
                    PLAYER_SKIN_MAP.put(uuid, new class_3545<>(identifier, Objects.equals(model, "slim")));
                } else if (type == MinecraftProfileTexture.Type.CAPE) {
                    PLAYER_CAPE_MAP.put(uuid, identifier);
                }
            }, false);
        } catch (Exception e) {
            PelbeBexClient.LOGGER.error("Failed to load player skin - \"{}\"%n", uuid);
        }
    }

    public static class_2960 getPlayerSkin(String rawUuid) {
        return getPlayerSkin(UUIDUtils.fromString(rawUuid));
    }

    /**
     * Example: the first call for an unknown UUID adds it to the loading set, submits one task and
     * returns the fallback; a second call before that task ends finds add returning false and
     * queues nothing.
     */
    public static class_2960 getPlayerSkin(UUID uuid) {
        // Search Skin Map
        var target = PLAYER_SKIN_MAP.get(uuid);
        if (target != null) {
            return target.method_15442();
        } else {
            // Check if already adding to task list
            if (LOADING_PLAYER_UUID.add(uuid)) {
                SKIN_LOADER.submit(() -> {
                    loadPlayerSkin(uuid);
                    // Remove added from loading task
                    LOADING_PLAYER_UUID.remove(uuid);
                });
            }

            return class_1068.method_4649();
        }
    }

    /**
     * Null until the cape callback has stored one, including for players with no cape.
     */
    public static @Nullable class_2960 getPlayerCape(UUID uuid) {
        return PLAYER_CAPE_MAP.get(uuid);
    }

    public static boolean isPlayerSlim(String uuid) {
        // A UUID with no cached skin falls back to a pair whose flag is false.
        return PLAYER_SKIN_MAP.getOrDefault(UUIDUtils.fromString(uuid), new class_3545<>(null, false)).method_15441();
    }

    /**
     * Returns null after printing the stack trace on any exception, such as a malformed URL, an
     * I/O error or an undecodable image, so callers must check for null.
     */
    public static class_1011 getNativeImageFromUrlImage(String targetUrl) {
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

    /**
     * Hands the work to the client's executor, which then records a render call; an entry already
     * found by method_4619 is passed to method_4615 before the new texture is registered, and the
     * callback runs only when registration throws nothing.
     */
    public static void registerTextureSafe(class_2960 identifier, class_1044 texture, Runnable callback) {
        class_310.method_1551().execute(() -> RenderSystem.recordRenderCall(() -> {
            try {
                if (class_310.method_1551().method_1531().method_4619(identifier) != null) {
                    class_310.method_1551().method_1531().method_4615(identifier);
                }

                class_310.method_1551().method_1531().method_4616(identifier, texture);
                callback.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    /**
     * Blend is enabled here and not disabled before returning.
     */
    public static void renderPhasePointIcon(class_4587 matrices, int x, int y, int width) {
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        class_310.method_1551().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
        class_332.method_25293(matrices, x, y, width, width, 0, 16, 16, 16, 128, 128);
        RenderSystem.popMatrix();
    }

    /**
     * Differs from renderPhasePointIcon only in the fixed atlas values (48, 0 instead of 0, 16)
     * and the alpha tint; color4f is not reset, so later draws keep this alpha.
     */
    public static void renderChatDisabledIcon(class_4587 matrices, int x, int y, int width, float alpha) {
        class_310.method_1551().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);

        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, alpha);
        class_332.method_25293(matrices, x, y, width, width, 48, 0, 16, 16, 128, 128);
        RenderSystem.popMatrix();
    }
}
