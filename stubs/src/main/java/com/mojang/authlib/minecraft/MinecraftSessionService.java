// Stand-in for authlib's MinecraftSessionService (game library, not served): only the members this mod and the game use.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * authlib's joinServer also declares AuthenticationException.
 */
public interface MinecraftSessionService {
    /** Records that the signed-in user joins the server identified by serverId. */
    void joinServer(GameProfile profile, String authenticationToken, String serverId);
}
