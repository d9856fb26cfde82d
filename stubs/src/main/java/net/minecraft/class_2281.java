// Stand-in for the game class net.minecraft.block.ChestBlock (Minecraft 1.16.1, intermediary name): a single chest, with its chest block entity, which a player's use opens.
package net.minecraft;

public class class_2281 extends net.minecraft.class_2248 implements net.minecraft.class_2343 {
    public class_2281(net.minecraft.class_4970.class_2251 p0) { super(p0); }
    public net.minecraft.class_2586 method_10123(net.minecraft.class_1922 p0) { return new net.minecraft.class_2595(); }
    /** Used on the server, it opens its chest for the player (no stat or piglin anger here). */
    public net.minecraft.class_1269 method_9534(net.minecraft.class_2680 p0, net.minecraft.class_1937 p1, net.minecraft.class_2338 p2, net.minecraft.class_1657 p3, net.minecraft.class_1268 p4, net.minecraft.class_3965 p5) {
        if (!p1.method_8608()) p3.method_17355((net.minecraft.class_3908) p1.method_8321(p2));
        return class_1269.field_5812;
    }
}
