// Stand-in for authlib's YggdrasilAuthenticationService (game library, not served): hands out the session service.
package com.mojang.authlib.yggdrasil;

import java.net.Proxy;

import com.mojang.authlib.HttpAuthenticationService;
import com.mojang.authlib.minecraft.MinecraftSessionService;

public class YggdrasilAuthenticationService extends HttpAuthenticationService {
    /**
     * clientToken is dropped here; authlib keeps it.
     */
    public YggdrasilAuthenticationService(Proxy proxy, String clientToken) {
        super(proxy);
    }

    public MinecraftSessionService createMinecraftSessionService() {
        return new YggdrasilMinecraftSessionService(this);
    }
}
