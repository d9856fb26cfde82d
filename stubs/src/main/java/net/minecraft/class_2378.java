// Stand-in for the game class net.minecraft.util.registry.Registry (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2378<T> implements net.minecraft.class_2359<T> {
    /**
     * These start empty here, while the game fills them at startup.
     */
    public static net.minecraft.class_2348<net.minecraft.class_1792> field_11142 = new net.minecraft.class_2348<>();
    public static net.minecraft.class_2348<net.minecraft.class_1842> field_11143 = new net.minecraft.class_2348<>();
    public static net.minecraft.class_2348<net.minecraft.class_1299<?>> field_11145 = new net.minecraft.class_2348<>();
    public static net.minecraft.class_2378<net.minecraft.class_3414> field_11156 = new net.minecraft.class_2370<>();
    public static net.minecraft.class_2378<net.minecraft.class_1291> field_11159 = new net.minecraft.class_2370<>();
    public static net.minecraft.class_2378<net.minecraft.class_1887> field_11160 = new net.minecraft.class_2370<>();
    public static net.minecraft.class_2348<net.minecraft.class_3854> field_17166 = new net.minecraft.class_2348<>();
    public static net.minecraft.class_2348<net.minecraft.class_3852> field_17167 = new net.minecraft.class_2348<>();
    public static net.minecraft.class_2378<net.minecraft.class_3917<?>> field_17429 = new net.minecraft.class_2370<>();
    /**
     * This and field_25490 are never set here, so they are null, unlike the game's keys.
     */
    public static net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_1937>> field_25298;
    public static final net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_2874>> field_25095 = class_5321.method_29179(null, new class_2960("dimension_type"));
    public static net.minecraft.class_2378<net.minecraft.class_5342> field_25299 = new net.minecraft.class_2370<>();
    public static net.minecraft.class_5321<net.minecraft.class_2378<net.minecraft.class_5363>> field_25490;
    public class_2378() {}
    public net.minecraft.class_2960 method_10221(T p0) { return this.ids.get(p0); }
    public T method_10223(net.minecraft.class_2960 p0) { return this.entries.get(p0); }
    public static <V, R extends V> R method_10230(net.minecraft.class_2378<V> p0, net.minecraft.class_2960 p1, R p2) {
        p0.put(p1, p2);
        return p2;
    }
    public int method_10249(T p0) { return this.rawIds.indexOf(p0); }
    public T method_10200(int p0) { return p0 >= 0 && p0 < this.rawIds.size() ? this.rawIds.get(p0) : null; }
    private final java.util.Map<net.minecraft.class_2960, T> entries = new java.util.LinkedHashMap<>();
    private final java.util.Map<T, net.minecraft.class_2960> ids = new java.util.HashMap<>();
    private final java.util.List<T> rawIds = new java.util.ArrayList<>();
    void put(net.minecraft.class_2960 id, T entry) {
        T old = this.entries.put(id, entry);
        if (old != null) { this.ids.remove(old); this.rawIds.remove(old); }
        this.ids.put(entry, id);
        this.rawIds.add(entry);
    }
    public java.util.Iterator<T> iterator() { return this.rawIds.iterator(); }
}
