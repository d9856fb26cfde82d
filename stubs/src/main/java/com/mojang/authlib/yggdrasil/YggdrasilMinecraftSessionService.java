// Stand-in for authlib's session service (game library, not served): joins are kept in memory, no outside address is contacted.
package com.mojang.authlib.yggdrasil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

/**
 * joinServer records the signed-in profile's name against the server id it joins (a profile with an id
 * and a non-empty token is required).
 */
public class YggdrasilMinecraftSessionService implements MinecraftSessionService {
    private final Map<String, String> joins = new ConcurrentHashMap<>();

    protected YggdrasilMinecraftSessionService(YggdrasilAuthenticationService authenticationService) {
    }

    @Override
    public void joinServer(GameProfile profile, String authenticationToken, String serverId) {
        // Failures throw IllegalArgumentException here, while authlib reports a refused join as
        // AuthenticationException.
        if (profile.getId() == null || profile.getName() == null || authenticationToken == null || authenticationToken.isEmpty()) {
            throw new IllegalArgumentException("Joining a server needs a signed-in profile and its access token");
        }
        this.joins.put(profile.getName(), serverId);
    }
}
