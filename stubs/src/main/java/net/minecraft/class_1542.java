// Stand-in for the game class net.minecraft.entity.ItemEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1542 extends net.minecraft.class_1297 {
    public int field_7204;
    net.minecraft.class_1799 stack = net.minecraft.class_1799.field_8037;
    public class_1542(net.minecraft.class_1937 p0, double p1, double p2, double p3) {
        this.field_6002 = p0;
        this.method_23327(p1, p2, p3);
        // As in the game, it turns and flies off at random.
        this.field_6031 = this.field_5974.nextFloat() * 360.0F;
        this.method_18799(new net.minecraft.class_243(this.field_5974.nextDouble() * 0.2 - 0.1, 0.2, this.field_5974.nextDouble() * 0.2 - 0.1));
    }
    public class_1542(net.minecraft.class_1937 p0, double p1, double p2, double p3, net.minecraft.class_1799 p4) {
        this(p0, p1, p2, p3);
        this.stack = p4;
    }
    public float method_27314(float p0) { return 0; }
    public net.minecraft.class_1799 method_6983() { return this.stack; }
    public void method_6979(net.minecraft.class_1799 p0) { this.stack = p0; }
    public int method_6985() { return 0; }
    /** A tick: the item ages. */
    public void method_5773() {
        super.method_5773();
        ++this.field_7204;
    }
}
