// Stand-in for the game class net.minecraft.util.registry.MutableRegistry (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2385<T> extends net.minecraft.class_2378<T> {
    public class_2385() {}
    public <V extends T> V method_10272(net.minecraft.class_5321<T> p0, V p1) {
        put(p0.method_29177(), p1);
        return p1;
    }
}
