// Stand-in for the game class net.minecraft.world.ScheduledTick (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1954<T> {
    /** The id the next tick takes; each tick made takes one. */
    private static long idCounter;
    private final long field_9318;
    private final net.minecraft.class_2338 pos;
    private final T object;
    public final long field_9321;
    public class_1954(net.minecraft.class_2338 p0, T p1) { this(p0, p1, 0L, class_1953.field_9314); }
    /**
     * The priority is dropped here, while the game keeps it to order ticks.
     */
    public class_1954(net.minecraft.class_2338 p0, T p1, long p2, net.minecraft.class_1953 p3) {
        this.pos = new class_2338(p0);
        this.object = p1;
        this.field_9321 = p2;
        this.field_9318 = idCounter++;
    }
    public boolean equals(Object o) { return o instanceof class_1954 && this.pos.equals(((class_1954<?>) o).pos) && this.object == ((class_1954<?>) o).object; }
    public int hashCode() { return this.pos.hashCode(); }
}
