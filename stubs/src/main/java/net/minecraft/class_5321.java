// Stand-in for the game class net.minecraft.util.registry.RegistryKey (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5321<T> {
    public net.minecraft.class_2960 method_29177() { return this.value; }
    /** One key for each registry and id, so that keys compare by identity. */
    public static <T> net.minecraft.class_5321<T> method_29179(net.minecraft.class_5321<? extends net.minecraft.class_2378<T>> p0, net.minecraft.class_2960 p1) {
        // Where the game would fail on a null registry key, this keys it under null.
        return (class_5321<T>) KEYS.computeIfAbsent(java.util.Arrays.asList(p0 == null ? null : p0.value, p1), key -> new class_5321<>(p1));
    }
    private static final java.util.Map<java.util.List<class_2960>, class_5321<?>> KEYS = new java.util.concurrent.ConcurrentHashMap<>();
    private net.minecraft.class_2960 value;
    private class_5321(net.minecraft.class_2960 value) { this.value = value; }
}
