// Stand-in for DataFixerUpper's Either (game library, not served): only the members this mod and the game use.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;

/** Holds exactly one of a left or a right value. */
public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value);
    }

    public Optional<L> left() {
        return Optional.ofNullable(this.left);
    }

    public Optional<R> right() {
        return Optional.ofNullable(this.right);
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
