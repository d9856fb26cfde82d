// Stand-in for the game class net.minecraft.item.ItemStack (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1799 {
    // The empty stack; a stack of no items (count 0) is empty too.
    public static net.minecraft.class_1799 field_8037 = new class_1799(null, 0);
    // The stack keeps its item and count.
    private net.minecraft.class_1792 item;
    private int count;
    public class_1799(net.minecraft.class_1935 p0) { this(p0, 1); }
    public class_1799(net.minecraft.class_1935 p0, int p1) {
        this.item = p0 instanceof net.minecraft.class_1792 ? (net.minecraft.class_1792) p0 : null;
        this.count = p1;
    }
    public boolean method_19267() { return false; }
    public net.minecraft.class_1792 method_7909() { return this.item; }
    public net.minecraft.class_2487 method_7911(String p0) { return null; }
    public int method_7919() { return 0; }
    public com.google.common.collect.Multimap<net.minecraft.class_1320, net.minecraft.class_1322> method_7926(net.minecraft.class_1304 p0) { return null; }
    public void method_7933(int p0) {}
    public int method_7936() { return 0; }
    /**
     * Ignores the count here, whereas the game sets it.
     */
    public void method_7939(int p0) {}
    public int method_7947() { return this.count; }
    public net.minecraft.class_2487 method_7948() { return null; }
    public void method_7952(net.minecraft.class_1937 p0, net.minecraft.class_2680 p1, net.minecraft.class_2338 p2, net.minecraft.class_1657 p3) {}
    /** The stack's saved data: its item's id in the item registry (air for an item the registry doesn't name), its count as a byte, and its tag if it has one. */
    public net.minecraft.class_2487 method_7953(net.minecraft.class_2487 p0) {
        net.minecraft.class_2960 id = net.minecraft.class_2378.field_11142.method_10221(this.item);
        p0.method_10582("id", id == null ? "minecraft:air" : id.toString());
        p0.method_10567("Count", (byte) this.count);
        if (this.method_7969() != null) p0.method_10566("tag", this.method_7969());
        return p0;
    }
    public boolean method_7958() { return false; }
    /**
     * Only the count decides here; the game also counts a null or air item, and the empty stack
     * itself, as empty.
     */
    public boolean method_7960() { return this.count <= 0; }
    public boolean method_7963() { return false; }
    public net.minecraft.class_2561 method_7964() { return null; }
    public net.minecraft.class_2487 method_7969() { return null; }
    /**
     * Gives null here, whereas the game returns a copy.
     */
    public net.minecraft.class_1799 method_7972() { return null; }
    public static boolean method_7973(net.minecraft.class_1799 p0, net.minecraft.class_1799 p1) { return false; }
    public void method_7974(int p0) {}
    public void method_7978(net.minecraft.class_1887 p0, int p1) {}
}
