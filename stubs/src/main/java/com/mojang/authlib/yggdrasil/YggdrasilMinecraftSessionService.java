// Stand-in for authlib's session service (game library, not served): joins are kept in memory, no outside address is contacted.
package com.mojang.authlib.yggdrasil;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

/**
 * joinServer records the signed-in profile against the server id it joins (a profile with an id
 * and a non-empty token is required); hasJoinedServer answers from that record by name and server
 * id.
 */
public class YggdrasilMinecraftSessionService implements MinecraftSessionService {
    private final YggdrasilAuthenticationService authenticationService;
    private final Map<String, Join> joins = new ConcurrentHashMap<>();

    protected YggdrasilMinecraftSessionService(YggdrasilAuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

    public YggdrasilAuthenticationService getAuthenticationService() {
        return this.authenticationService;
    }

    @Override
    public void joinServer(GameProfile profile, String authenticationToken, String serverId) {
        if (profile.getId() == null || profile.getName() == null || authenticationToken == null || authenticationToken.isEmpty()) {
            throw new IllegalArgumentException("Joining a server needs a signed-in profile and its access token");
        }
        this.joins.put(profile.getName(), new Join(profile, serverId));
    }

    @Override
    public GameProfile hasJoinedServer(GameProfile user, String serverId, InetAddress address) {
        Join join = this.joins.get(user.getName());
        return join != null && join.serverId.equals(serverId) ? join.profile : null;
    }

    @Override
    public GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) {
        // Profiles carry no properties here, so there is nothing to fill in.
        return profile;
    }

    private static final class Join {
        final GameProfile profile;
        final String serverId;

        Join(GameProfile profile, String serverId) {
            this.profile = profile;
            this.serverId = serverId;
        }
    }
}
