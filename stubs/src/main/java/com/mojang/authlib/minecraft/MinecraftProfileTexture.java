// Stand-in for authlib's MinecraftProfileTexture (game library, not served): only the members this mod and the game use.
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        // The url is dropped here; authlib keeps it for getUrl().
        this.metadata = metadata;
    }

    public String getMetadata(String key) {
        return this.metadata == null ? null : this.metadata.get(key);
    }

    public enum Type {
        SKIN,
        CAPE
    }
}
