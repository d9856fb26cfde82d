// Stand-in for the game class net.minecraft.block.Block (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2248 extends net.minecraft.class_4970 implements net.minecraft.class_1935 {
    /**
     * Never set here, so it stays null, while the game's constructor builds it.
     */
    public net.minecraft.class_2689<net.minecraft.class_2248, net.minecraft.class_2680> field_10647;
    public class_2248() {}
    public class_2248(net.minecraft.class_4970.class_2251 p0) { super(p0); }
    private final class_2680 defaultState = new class_2680(this);
    /** Raw ids of block states, given in the order the blocks are made (each block has its default state only). */
    private static final java.util.List<class_2680> STATE_IDS = new java.util.concurrent.CopyOnWriteArrayList<>();
    { STATE_IDS.add(this.defaultState); }
    public static int method_9507(net.minecraft.class_2680 p0) { return STATE_IDS.indexOf(p0); }
    protected void method_9515(net.minecraft.class_2689.class_2690<net.minecraft.class_2248, net.minecraft.class_2680> p0) {}
    /**
     * Null here, not the game's translated name.
     */
    public net.minecraft.class_5250 method_9518() { return null; }
    public net.minecraft.class_2680 method_9564() { return this.defaultState; }
    /**
     * Empty here, while the game's shows breaking particles.
     */
    public void method_9576(net.minecraft.class_1937 p0, net.minecraft.class_2338 p1, net.minecraft.class_2680 p2, net.minecraft.class_1657 p3) {}
    public void method_9577(net.minecraft.class_1937 p0, net.minecraft.class_2338 p1, net.minecraft.class_1799 p2) {}
    public void method_9590(net.minecraft.class_2680 p0) {}
    public net.minecraft.class_2680 method_9605(net.minecraft.class_1750 p0) { return this.defaultState; }
    public static net.minecraft.class_2680 method_9531(int p0) { return p0 >= 0 && p0 < STATE_IDS.size() ? STATE_IDS.get(p0) : class_2246.field_10124.method_9564(); }
}
