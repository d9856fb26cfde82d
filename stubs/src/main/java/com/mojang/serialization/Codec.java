// Stand-in for DataFixerUpper's Codec (game library, not served): only the members this mod and the game use.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;

/** Turns a value of type A into a serialized value and back, through any DynamicOps. */
public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /** The decoded value and whatever of the input was not consumed. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return this.encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return this.decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<A> parse(Dynamic<T> input) {
        return this.parse(input.getOps(), input.getValue());
    }

    /** This codec as the value stored under name in a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<A>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.get(input, name).flatMap(value -> self.parse(ops, value));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encodeStart(ops, input).flatMap(value -> ops.mergeToMap(prefix, ops.createString(name), value));
            }
        };
    }

    /** Like fieldOf, but a missing (or unreadable) field decodes to empty and empty writes nothing. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<Optional<A>>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T input) {
                Optional<T> value = ops.get(input, name).result();
                return DataResult.success(value.flatMap(v -> self.parse(ops, v).result()));
            }

            @Override
            public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T prefix) {
                if (!input.isPresent()) return DataResult.success(prefix);
                return self.encodeStart(ops, input.get()).flatMap(value -> ops.mergeToMap(prefix, ops.createString(name), value));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<S>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(pair -> Pair.of(to.apply(pair.getFirst()), pair.getSecond()));
            }
        };
    }

    Codec<Long> LONG = new Codec<Long>() {
        @Override
        public <T> DataResult<T> encode(Long input, DynamicOps<T> ops, T prefix) {
            // The prefix is ignored and only the number comes back, while DataFixerUpper fails to
            // merge a primitive into a prefix that is not empty.
            return DataResult.success(ops.createLong(input));
        }

        @Override
        public <T> DataResult<Pair<Long, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(number -> Pair.of(number.longValue(), ops.empty()));
        }
    };

    Codec<Boolean> BOOL = new Codec<Boolean>() {
        @Override
        public <T> DataResult<T> encode(Boolean input, DynamicOps<T> ops, T prefix) {
            // The prefix is ignored here too, unlike DataFixerUpper, where a prefix that is not
            // empty makes encoding fail.
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input).map(value -> Pair.of(value, ops.empty()));
        }
    };
}
