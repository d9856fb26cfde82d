// Stand-in for brigadier's Message (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
