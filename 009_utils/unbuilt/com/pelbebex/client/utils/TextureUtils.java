/*
 * Loads player skins in the background and caches them by UUID. It also provides helpers for
 * downloading images, registering textures on the render thread and drawing icons from a shared
 * GUI sheet. getPlayerSkin answers at once, from the cache or with class_1068.method_4649(), and
 * uses LOADING_PLAYER_UUID to avoid resubmitting a UUID whose load is queued or running. A load
 * fetches profile data on a pool thread, then hands skin registration to
 * RenderSystem.recordRenderCall, whose callback replaces the cache entry with the skin identifier
 * and slim flag.
 */
package com.pelbebex.client.utils;

import com.google.common.collect.Sets;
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
     * Maps a UUID to a pair of skin identifier and slim-model flag. An entry exists from the start
     * of the first load attempt, even if that attempt fails.
     */
    private static final ConcurrentHashMap<UUID, class_3545<class_2960, Boolean>> PLAYER_SKIN_MAP = new ConcurrentHashMap<>();
    /**
     * Holds UUIDs whose load is queued or running. A UUID is removed once loadPlayerSkin returns,
     * which includes failed loads, since that method catches Exception.
     */
    private static final Set<UUID> LOADING_PLAYER_UUID = Sets.newConcurrentHashSet();

    private static void loadPlayerSkin(UUID uuid) {
        // The placeholder makes getPlayerSkin take the cached branch from now on. As a result, a
        // failed load is not retried and the default skin keeps being returned.
        PLAYER_SKIN_MAP.putIfAbsent(uuid, new class_3545<>(class_1068.method_4649(), false));
        try {
            MinecraftSessionService sessionService = class_310.method_1551().method_1495();
            class_1071 skinProvider = class_310.method_1551().method_1582();
            // This profile lookup blocks, which is why it runs on a SKIN_LOADER thread and not on
            // the caller's thread.
            GameProfile profile = sessionService.fillProfileProperties(new GameProfile(uuid, null), false);

            if (profile != null) {
                @SuppressWarnings("ConstantConditions")
                Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> minecraftProfileTexture = skinProvider.method_4654(profile);

                if (minecraftProfileTexture != null && minecraftProfileTexture.get(MinecraftProfileTexture.Type.SKIN) != null) {
                    // Registration is deferred to a recorded render call. Its callback overwrites
                    // the placeholder entry once the texture is available.
                    RenderSystem.recordRenderCall(() -> {
                        try {
                            skinProvider.method_4651(minecraftProfileTexture.get(MinecraftProfileTexture.Type.SKIN),
                                    MinecraftProfileTexture.Type.SKIN,
                                    (type, identifier, texture) -> {
                                        String model = texture.getMetadata("model");
                                        // Objects.equals treats a missing model entry as not slim.
                                        PLAYER_SKIN_MAP.put(uuid, new class_3545<>(identifier, Objects.equals(model, "slim")));
                                    });
                        } catch (Exception e) {
                            PelbeBexClient.LOGGER.error("Failed to load player skin - \"{}\"%n", uuid);
                        }
                    });
                }
            }
        } catch (Exception e) {
            PelbeBexClient.LOGGER.error("Failed to load player skin - \"{}\"%n", uuid);
        }
    }

    public static class_2960 getPlayerSkin(String rawUuid) {
        UUID uuid = UUIDUtils.fromString(rawUuid);
        // Returns the stored identifier, which is still the placeholder while a load is pending.
        if (PLAYER_SKIN_MAP.containsKey(uuid)) {
            return PLAYER_SKIN_MAP.get(uuid).method_15442();
        } else if (!LOADING_PLAYER_UUID.contains(uuid)) {
            LOADING_PLAYER_UUID.add(uuid);
            SKIN_LOADER.submit(() -> {
                loadPlayerSkin(uuid);
                LOADING_PLAYER_UUID.remove(uuid);
            });
        }

        // Returned both when a load has just been scheduled and when one is already pending.
        return class_1068.method_4649();
    }

    public static boolean isPlayerSlim(String uuid) {
        // Unknown UUIDs and placeholder entries read as not slim.
        return PLAYER_SKIN_MAP.getOrDefault(UUIDUtils.fromString(uuid), new class_3545<>(null, false)).method_15441();
    }

    /**
     * Returns null on any failure, from a malformed URL to a connection or decoding error, so
     * callers must check the result.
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

    public static void registerTextureSafe(class_2960 identifier, class_1044 nativeImageBackedTexture) {
        registerTextureSafe(identifier, nativeImageBackedTexture, () -> {
        });
    }

    public static void registerTextureSafe(class_2960 identifier, class_1044 nativeImageBackedTexture, Runnable callback) {
        // Queues work on class_310.method_1551().execute and, from there, records a render call
        // for the registration. The callback runs only if method_4616 returns without throwing,
        // and exceptions from either are printed.
        class_310.method_1551().execute(() -> RenderSystem.recordRenderCall(() -> {
            try {
                class_310.method_1551().method_1531().method_4616(identifier, nativeImageBackedTexture);
                callback.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    private static final class_2960 DEFAULT_GUI_TEXTURE = new class_2960("pelbebex", "textures/gui/default_gui.png");

    public static void renderPhasePointIcon(class_4587 matrices, int x, int y, int width) {
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        class_310.method_1551().method_1531().method_22813(DEFAULT_GUI_TEXTURE);
        // Draws the 16x16 region at u=0, v=16 of the 64x64 sheet, scaled to width by width at x,
        // y.
        class_332.method_25293(matrices, x, y, width, width, 0.0F, 16.0F, 16, 16, 64, 64);
        RenderSystem.popMatrix();
    }

    public static void renderChatDisabledIcon(class_4587 matrices, int x, int y, int width) {
        class_310.method_1551().method_1531().method_22813(DEFAULT_GUI_TEXTURE);
        // Uses the same sheet but the 16x16 region at u=48, v=0.
        class_332.method_25293(matrices, x, y, width, width, 48.0F, 0.0F, 16, 16, 64, 64);
    }

}
