// Stand-in for the game class net.minecraft.stat.StatType (Minecraft 1.16.1, intermediary name): names and types; its stats, one for each value.
package net.minecraft;

public class class_3448 implements Iterable<net.minecraft.class_3445> {
    public class_3448() {}
    private final java.util.Map<Object, class_3445<?>> stats = new java.util.HashMap<>();
    /** One stat for each value, made on first ask. */
    public synchronized net.minecraft.class_3445 method_14956(Object p0) { return this.stats.computeIfAbsent(p0, value -> new class_3445<>()); }
    /** The stats made so far. */
    public synchronized java.util.Iterator<net.minecraft.class_3445> iterator() { return new java.util.ArrayList<net.minecraft.class_3445>(this.stats.values()).iterator(); }
}
