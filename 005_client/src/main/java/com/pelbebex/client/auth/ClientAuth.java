/*
 * Lazily creates a single ClientAuth whose constructor joins a fresh random server id through the
 * client's session service before the instance exists. getInstance is the only way to get one; a
 * failed join leaves nothing cached, so the next call tries again. createMessageJson then sends
 * that same server id, along with the user name and versions, so the server can match it against
 * the join.
 */
package com.pelbebex.client.auth;

import com.google.common.collect.Maps;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.utils.UUIDUtils;
import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_320;

/**
 * Signs the player in for the game server. The client joins a random server id through the
 * game's session service, so that the server can check that join by name and server id, the same
 * way a game server checks a joining player.
 */
public class ClientAuth {

    /**
     * Stays null until a constructor call completes without throwing.
     */
    private static ClientAuth instance = null;

    /**
     * Signs in on the first call and keeps the result. Returns null when signing in fails; the
     * next call then tries again.
     */
    public static ClientAuth getInstance() {
        if (instance == null) {
            try {
                instance = new ClientAuth();
            } catch (Exception e) {
                // Only the message is logged; the exception itself is swallowed and callers see
                // null.
                PelbeBexClient.LOGGER.error("Failed to authenticate: " + e.getMessage());
                return null;
            }
        }
        return instance;
    }

    private final String serverId;

    private ClientAuth() throws Exception {
        class_310 client = class_310.method_1551();
        class_320 session = client.method_1548();

        // One random id per instance; because the instance is cached, the whole run uses this
        // single id.
        this.serverId = UUIDUtils.toString(UUID.randomUUID());
        GameProfile profile = new GameProfile(UUIDUtils.fromString(session.method_1673()), session.method_1676());
        // The join runs inside the constructor, so if it throws, the exception reaches getInstance
        // and no instance or id is kept.
        client.method_1495().joinServer(profile, session.method_1674(), this.serverId);
    }

    /**
     * The auth map sent with the socket handshake. It stays mutable: "hello" adds the socket id of
     * the session to it, so that a reconnect resumes that session.
     */
    public Map<String, String> createMessageJson(String userName, String worldVersion) {
        // A fresh HashMap on every call, so keys added to one handshake map do not carry over into
        // the next.
        Map<String, String> map = Maps.newHashMap();
        map.put("elo-username", userName);
        map.put("elo-server-id", this.serverId);
        map.put("elo-mod-version", PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString());
        map.put("elo-world-version", worldVersion);
        return map;
    }
}
