// Stand-in for brigadier's SuggestionsBuilder (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() {
        return this.input.substring(this.start);
    }

    /** Adds text, unless it is exactly what is already typed. */
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(this.getRemaining())) {
            this.result.add(text);
        }
        return this;
    }

    public Suggestions build() {
        return new Suggestions(this.start, this.result);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(this.build());
    }
}
