// Stand-in for DataFixerUpper's RecordCodecBuilder (game library, not served): only the members this mod and the game use.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

/**
 * One part of a record codec for O: how to get its value F out of an O, which map entries it
 * writes for a given O, and how to read F back from the map. group(...).apply(...) joins the parts
 * into the builder for the whole O, which create(...) turns into a codec.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {
    }

    private final Function<O, F> getter;
    private final Encoder<O> encoder;
    private final Decoder<F> decoder;

    private RecordCodecBuilder(Function<O, F> getter, Encoder<O> encoder, Decoder<F> decoder) {
        this.getter = getter;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, new Encoder<O>() {
            @Override
            public <T> DataResult<T> encode(O object, DynamicOps<T> ops, T prefix) {
                return codec.encode(getter.apply(object), ops, prefix);
            }
        }, new Decoder<F>() {
            @Override
            public <T> DataResult<F> decode(DynamicOps<T> ops, T input) {
                return codec.decode(ops, input);
            }
        });
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return new MapCodec<O>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
                return record.decoder.decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T prefix) {
                return record.encoder.encode(input, ops, prefix);
            }
        }.codec();
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements Applicative.Mu {
        }

        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
                App<RecordCodecBuilder.Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
                App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6,
                App<RecordCodecBuilder.Mu<O>, T7> t7) {
            return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7);
        }

        /** A part that always reads as a, and writes nothing. */
        public <A> App<RecordCodecBuilder.Mu<O>, A> stable(A a) {
            return this.point(a);
        }

        public <A> App<RecordCodecBuilder.Mu<O>, A> point(A a) {
            return new RecordCodecBuilder<>(o -> a, new Encoder<O>() {
                @Override
                public <T> DataResult<T> encode(O object, DynamicOps<T> ops, T prefix) {
                    return DataResult.success(prefix);
                }
            }, new Decoder<A>() {
                @Override
                public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                    return DataResult.success(a);
                }
            });
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T1, T2, T3, T4, T5, T6, T7, R> App<RecordCodecBuilder.Mu<O>, R> ap7(
                App<RecordCodecBuilder.Mu<O>, Function7<T1, T2, T3, T4, T5, T6, T7, R>> function,
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
                App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6,
                App<RecordCodecBuilder.Mu<O>, T7> t7) {
            RecordCodecBuilder<O, Function7<T1, T2, T3, T4, T5, T6, T7, R>> fn = unbox(function);
            RecordCodecBuilder<O, ?>[] parts = new RecordCodecBuilder[]{unbox(t1), unbox(t2), unbox(t3), unbox(t4), unbox(t5), unbox(t6), unbox(t7)};
            Function<O, R> getter = o -> fn.getter.apply(o).apply((T1) parts[0].getter.apply(o), (T2) parts[1].getter.apply(o),
                    (T3) parts[2].getter.apply(o), (T4) parts[3].getter.apply(o), (T5) parts[4].getter.apply(o),
                    (T6) parts[5].getter.apply(o), (T7) parts[6].getter.apply(o));
            return new RecordCodecBuilder<>(getter, new Encoder<O>() {
                @Override
                public <T> DataResult<T> encode(O object, DynamicOps<T> ops, T prefix) {
                    DataResult<T> result = fn.encoder.encode(object, ops, prefix);
                    for (RecordCodecBuilder<O, ?> part : parts) {
                        result = result.flatMap(map -> part.encoder.encode(object, ops, map));
                    }
                    return result;
                }
            }, new Decoder<R>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, T input) {
                    DataResult<Function7<T1, T2, T3, T4, T5, T6, T7, R>> function = fn.decoder.decode(ops, input);
                    Object[] values = new Object[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        DataResult<?> value = parts[i].decoder.decode(ops, input);
                        // Decoding stops at the first field that fails and reports only that
                        // field's error, unlike DataFixerUpper, which reads every field and joins
                        // all their error messages.
                        if (value.error().isPresent()) return DataResult.error(value.error().get());
                        values[i] = value.result().orElse(null);
                    }
                    return function.map(f -> f.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3],
                            (T5) values[4], (T6) values[5], (T7) values[6]));
                }
            });
        }
    }

    private interface Encoder<O> {
        <T> DataResult<T> encode(O object, DynamicOps<T> ops, T prefix);
    }

    private interface Decoder<F> {
        <T> DataResult<F> decode(DynamicOps<T> ops, T input);
    }
}
