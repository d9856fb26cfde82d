/*
 * Hooks the value returned by authlib's HttpAuthenticationService.createUrlConnection and installs
 * SSLFixer.SOCKET_FACTORY on it when it is an HTTPS connection, so later requests on that
 * connection use that factory for their TLS sockets; plain HTTP connections pass through
 * unchanged.
 */
package com.pelbebex.client.vanillafix.mixin.oldjava;

import com.pelbebex.client.utils.SSLFixer;
import com.mojang.authlib.HttpAuthenticationService;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the custom SSL socket factory to authlib's HTTPS connections.
 */
@Mixin(value = HttpAuthenticationService.class, remap = false)
public class MixinHttpAuthenticationService {
    @Inject(method = "createUrlConnection", at = @At("RETURN"), remap = false)
    public void onCreateUrlConnection(URL url, CallbackInfoReturnable<HttpURLConnection> cir) {
        HttpURLConnection conn = cir.getReturnValue();

        // The instanceof test is false for a null return value and for plain HTTP connections, so
        // neither reaches the cast.
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(SSLFixer.SOCKET_FACTORY);
        }
    }
}
