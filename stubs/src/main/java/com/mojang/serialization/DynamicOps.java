// Stand-in for DataFixerUpper's DynamicOps (game library, not served): how a codec reads and writes one serialized format (such as NBT).
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();

    T emptyMap();

    T createNumeric(Number value);

    DataResult<Number> getNumberValue(T input);

    T createString(String value);

    DataResult<String> getStringValue(T input);

    /** The map with key set to value added; an error if map is not a map. */
    DataResult<T> mergeToMap(T map, T key, T value);

    /** The value under key in the map input; an error if it is missing or input is not a map. */
    DataResult<T> get(T input, String key);

    /** The entries (key, value) of the map input; an error if input is not a map. */
    DataResult<java.util.stream.Stream<com.mojang.datafixers.util.Pair<T, T>>> getMapValues(T input);

    default T createLong(long value) {
        return this.createNumeric(value);
    }

    default T createBoolean(boolean value) {
        return this.createNumeric((byte) (value ? 1 : 0));
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return this.getNumberValue(input).map(number -> number.byteValue() != 0);
    }
}
