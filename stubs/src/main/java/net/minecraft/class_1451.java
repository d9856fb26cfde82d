// Stand-in for the game class net.minecraft.entity.passive.CatEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1451 extends net.minecraft.class_1321 {
    public class_1451() {}
    /**
     * Returns null, unlike the game's.
     */
    public net.minecraft.class_1269 method_5992(net.minecraft.class_1657 p0, net.minecraft.class_1268 p1) { return super.method_5992(p0, p1); }
}
