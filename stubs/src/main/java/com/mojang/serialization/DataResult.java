// Stand-in for DataFixerUpper's DataResult (game library, not served): the outcome of encoding or decoding, a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    /**
     * An error here never carries a partial result, unlike DataFixerUpper, whose errors may keep
     * one through map and flatMap.
     */
    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return this.error == null ? Optional.ofNullable(this.result) : Optional.empty();
    }

    public Optional<String> error() {
        return Optional.ofNullable(this.error);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return this.error == null ? success(function.apply(this.result)) : error(this.error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return this.error == null ? function.apply(this.result) : error(this.error);
    }

    @Override
    public String toString() {
        return this.error == null ? "DataResult.Success[" + this.result + "]" : "DataResult.Error['" + this.error + "']";
    }
}
