// Stand-in for the game class net.minecraft.nbt.ListTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2499 extends net.minecraft.class_2483<net.minecraft.class_2520> {
    public class_2499() {}
    /**
     * An index out of range throws here; the game gives an empty compound.
     */
    public net.minecraft.class_2487 method_10602(int p0) { return this.items.get(p0) instanceof class_2487 ? (class_2487) this.items.get(p0) : new class_2487(); }
    public byte method_10711() { return 9; }
    /** The element's value when it is a double tag, else 0. */
    public double method_10611(int p0) { return p0 >= 0 && p0 < this.items.size() && this.items.get(p0) instanceof class_2489 ? ((class_2489) this.items.get(p0)).value : 0; }
    /** The element's value when it is a float tag, else 0. */
    float floatAt(int p0) { return p0 >= 0 && p0 < this.items.size() && this.items.get(p0) instanceof class_2494 ? ((class_2494) this.items.get(p0)).value : 0; }
    public int size() { return this.items.size(); }
    private final java.util.List<net.minecraft.class_2520> items = new java.util.ArrayList<>();
    public net.minecraft.class_2520 get(int p0) { return this.items.get(p0); }
    public net.minecraft.class_2520 set(int p0, net.minecraft.class_2520 p1) { return this.items.set(p0, p1); }
    /**
     * No element-type check here; the game refuses an element whose type differs from the list's.
     */
    public void add(int p0, net.minecraft.class_2520 p1) { this.items.add(p0, p1); }
    public net.minecraft.class_2520 remove(int p0) { return this.items.remove(p0); }
}
