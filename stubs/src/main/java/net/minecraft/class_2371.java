// Stand-in for the game class net.minecraft.util.collection.DefaultedList (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2371<E> extends java.util.AbstractList<E> {
    public class_2371() {}
    public E get(int p0) { return this.items.get(p0); }
    public E set(int p0, E p1) { return this.items.set(p0, p1); }
    private final java.util.List<E> items = new java.util.ArrayList<>();
    public int size() { return this.items.size(); }
    public void add(int p0, E p1) { this.items.add(p0, p1); }
    public E remove(int p0) { return this.items.remove(p0); }
}
