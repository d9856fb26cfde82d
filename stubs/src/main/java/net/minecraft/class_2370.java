// Stand-in for the game class net.minecraft.util.registry.SimpleRegistry (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class class_2370<T> extends net.minecraft.class_2385<T> {
    public class_2370() {}
    /** A registry as a map from each entry's id to the entry's own fields. */
    public static <T> com.mojang.serialization.Codec<net.minecraft.class_2370<T>> method_29721(net.minecraft.class_5321<? extends net.minecraft.class_2378<T>> p0, com.mojang.serialization.Lifecycle p1, com.mojang.serialization.MapCodec<T> p2) {
        Codec<T> element = p2.codec();
        return new Codec<class_2370<T>>() {
            @Override
            public <D> DataResult<D> encode(class_2370<T> input, DynamicOps<D> ops, D prefix) {
                DataResult<D> result = DataResult.success(ops.emptyMap());
                for (T entry : input) {
                    D key = ops.createString(input.method_10221(entry).toString());
                    result = result.flatMap(map -> element.encodeStart(ops, entry).flatMap(value -> ops.mergeToMap(map, key, value)));
                }
                return result;
            }

            @Override
            public <D> DataResult<Pair<class_2370<T>, D>> decode(DynamicOps<D> ops, D input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    class_2370<T> registry = new class_2370<>();
                    for (Pair<D, D> entry : (Iterable<Pair<D, D>>) entries::iterator) {
                        DataResult<T> value = ops.getStringValue(entry.getFirst()).flatMap(name -> element.parse(ops, entry.getSecond())
                                .map(decoded -> registry.method_10272(class_5321.method_29179(p0, new class_2960(name)), decoded)));
                        if (value.error().isPresent()) return DataResult.error(value.error().get());
                    }
                    return DataResult.success(Pair.of(registry, input));
                });
            }
        };
    }
}
