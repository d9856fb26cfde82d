// Stand-in for brigadier's Suggestions (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The completions offered for the input from position start on. */
public class Suggestions {
    private final int start;
    private final List<String> list;

    public Suggestions(int start, List<String> list) {
        this.start = start;
        this.list = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public int getStart() {
        return this.start;
    }

    public List<String> getList() {
        return this.list;
    }

    public boolean isEmpty() {
        return this.list.isEmpty();
    }
}
