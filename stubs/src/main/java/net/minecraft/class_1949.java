// Stand-in for the game class net.minecraft.server.world.ServerTickScheduler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/** Keeps the ticks scheduled in its world, each due at the world's time plus its delay; nothing here runs them. */
public class class_1949<T> implements net.minecraft.class_1951<T> {
    public class_1949() {}
    /**
     * The id function and the tick consumer are dropped, while the game's uses them to save and to
     * run ticks.
     */
    public class_1949(net.minecraft.class_3218 p0, java.util.function.Predicate<T> p1, java.util.function.Function<T, net.minecraft.class_2960> p2, java.util.function.Consumer<net.minecraft.class_1954<T>> p3) { this.world = p0; this.invalidObjPredicate = p1; }
    private net.minecraft.class_3218 world;
    private java.util.function.Predicate<T> invalidObjPredicate;
    private final java.util.Set<net.minecraft.class_1954<T>> scheduledTicks = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>());
    public void method_8670() {}
    public boolean method_8674(net.minecraft.class_2338 p0, T p1) { return this.scheduledTicks.contains(new class_1954<>(p0, p1)); }
    public void method_8675(net.minecraft.class_2338 p0, T p1, int p2, net.minecraft.class_1953 p3) {
        if (!this.invalidObjPredicate.test(p1)) this.scheduledTicks.add(new class_1954<>(p0, p1, p2 + this.world.method_8510(), p3));
    }
}
