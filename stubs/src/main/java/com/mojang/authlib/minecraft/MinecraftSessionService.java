// Stand-in for authlib's MinecraftSessionService (game library, not served): only the members this mod and the game use.
package com.mojang.authlib.minecraft;

import java.net.InetAddress;

import com.mojang.authlib.GameProfile;

public interface MinecraftSessionService {
    /** Records that the signed-in user joins the server identified by serverId. */
    void joinServer(GameProfile profile, String authenticationToken, String serverId);

    /** The profile of a user who joined serverId under that name, or null. */
    GameProfile hasJoinedServer(GameProfile user, String serverId, InetAddress address);

    GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure);
}
