// Stand-in for the game class net.minecraft.nbt.NbtOps (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/** Values as the stand-in's compound tags hold them: compounds for maps, plain numbers and strings. */
public class class_2509 implements com.mojang.serialization.DynamicOps<Object> {
    public static final class_2509 field_11560 = new class_2509();
    /**
     * A new compound here; the game's empty value is its end tag.
     */
    public Object empty() { return new class_2487(); }
    public Object emptyMap() { return new class_2487(); }
    /**
     * Numbers and strings stay plain here; the game's ops wrap them in tag objects.
     */
    public Object createNumeric(Number value) { return value; }
    public com.mojang.serialization.DataResult<Number> getNumberValue(Object input) {
        // Only a plain Number passes here; the game accepts any numeric tag.
        return input instanceof Number ? com.mojang.serialization.DataResult.success((Number) input) : com.mojang.serialization.DataResult.error("Not a number: " + input);
    }
    public Object createString(String value) { return value; }
    public com.mojang.serialization.DataResult<String> getStringValue(Object input) {
        return input instanceof String ? com.mojang.serialization.DataResult.success((String) input) : com.mojang.serialization.DataResult.error("Not a string: " + input);
    }
    public com.mojang.serialization.DataResult<Object> mergeToMap(Object map, Object key, Object value) {
        if (!(map instanceof class_2487) || !(key instanceof String)) return com.mojang.serialization.DataResult.error("Not a map or key: " + map + ", " + key);
        class_2487 merged = new class_2487();
        merged.values.putAll(((class_2487) map).values);
        merged.values.put((String) key, value);
        return com.mojang.serialization.DataResult.success(merged);
    }
    public com.mojang.serialization.DataResult<Object> get(Object input, String key) {
        return input instanceof class_2487 && ((class_2487) input).values.containsKey(key) ? com.mojang.serialization.DataResult.success(((class_2487) input).values.get(key)) : com.mojang.serialization.DataResult.error("No key " + key + " in " + input);
    }
    public com.mojang.serialization.DataResult<java.util.stream.Stream<com.mojang.datafixers.util.Pair<Object, Object>>> getMapValues(Object input) {
        if (!(input instanceof class_2487)) return com.mojang.serialization.DataResult.error("Not a map: " + input);
        return com.mojang.serialization.DataResult.success(((class_2487) input).values.entrySet().stream().map(entry -> com.mojang.datafixers.util.Pair.of(entry.getKey(), entry.getValue())));
    }
}
