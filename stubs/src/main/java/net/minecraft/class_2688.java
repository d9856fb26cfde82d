// Stand-in for the game class net.minecraft.state.State (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2688<O, S> {
    public class_2688() {}
    /**
     * These three read and set no property, giving null or false, unlike the game.
     */
    public <T extends Comparable<T>> T method_11654(net.minecraft.class_2769<T> p0) { return null; }
    public <T extends Comparable<T>, V extends T> S method_11657(net.minecraft.class_2769<T> p0, V p1) { return null; }
    public boolean method_28498(net.minecraft.class_2769<?> p0) { return false; }
}
