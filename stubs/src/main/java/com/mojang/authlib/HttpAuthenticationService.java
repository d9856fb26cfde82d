// Stand-in for authlib's HttpAuthenticationService (game library, not served): the connection factory the mod's mixin hooks.
package com.mojang.authlib;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public abstract class HttpAuthenticationService {
    private final Proxy proxy;

    protected HttpAuthenticationService(Proxy proxy) {
        // A null proxy is kept here, while authlib rejects it in this constructor.
        this.proxy = proxy;
    }

    protected HttpURLConnection createUrlConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(this.proxy);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setUseCaches(false);
        return connection;
    }
}
