// Stand-in for the game class net.minecraft.world.gen.feature.StrongholdFeature (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3188 extends net.minecraft.class_3195<net.minecraft.class_3111> {
    public class_3188() {}
    public static class class_3189 extends net.minecraft.class_3449 {
        public class_3189() {}
        /**
         * No pieces are placed; the game lays out the stronghold here.
         */
        public void method_28655(net.minecraft.class_2794 p0, net.minecraft.class_3485 p1, int p2, int p3, net.minecraft.class_1959 p4, net.minecraft.class_3111 p5) {}
    }
}
