// Stand-in for the game class net.minecraft.item.ItemUsageContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1838 {
    public class_1838() {}
    /**
     * Keeps only the world and the hit, whereas the game also keeps the player, hand and stack.
     */
    protected class_1838(net.minecraft.class_1937 p0, net.minecraft.class_1657 p1, net.minecraft.class_1268 p2, net.minecraft.class_1799 p3, net.minecraft.class_3965 p4) { this.world = p0; this.hit = p4; }
    private net.minecraft.class_1937 world;
    private net.minecraft.class_3965 hit;
    public net.minecraft.class_2338 method_8037() { return this.hit != null ? this.hit.method_17777() : null; }
    public net.minecraft.class_1937 method_8045() { return this.world; }
}
