// Stand-in for the game library javabridge's GameVersion (game library, not served): only the members this mod and the game use.
package com.mojang.bridge.game;

public interface GameVersion {
    int getWorldVersion();
}
