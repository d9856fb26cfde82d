// Stand-in for brigadier's Suggestions (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for the input from position start on. */
public class Suggestions {
    /**
     * Both arguments are dropped, so every instance holds no completions, while Brigadier keeps
     * the range and the list.
     */
    public Suggestions(int start, List<String> list) {
    }
}
