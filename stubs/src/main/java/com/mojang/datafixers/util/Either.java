// Stand-in for DataFixerUpper's Either (game library, not served): only the members this mod and the game use.
package com.mojang.datafixers.util;

import java.util.function.Consumer;

/** Holds exactly one of a left or a right value. */
public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public Either<L, R> ifLeft(Consumer<? super L> consumer) {
        if (this.left != null) consumer.accept(this.left);
        return this;
    }

    @Override
    public String toString() {
        return this.left != null ? "Left[" + this.left + "]" : "Right[" + this.right + "]";
    }
}
