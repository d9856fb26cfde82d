// Stand-in for the game class net.minecraft.world.EntityView (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1924 {
    /**
     * These give null here, not the lists or nearest player that the game returns.
     */
    default java.util.List<? extends net.minecraft.class_1657> method_18456() { return null; }
    default net.minecraft.class_1657 method_18463(net.minecraft.class_4051 p0, net.minecraft.class_1309 p1, double p2, double p3, double p4) { return null; }
    default java.util.List<net.minecraft.class_1297> method_8333(net.minecraft.class_1297 p0, net.minecraft.class_238 p1, java.util.function.Predicate<? super net.minecraft.class_1297> p2) { return null; }
    default <T extends net.minecraft.class_1297> java.util.List<T> method_8390(Class<? extends T> p0, net.minecraft.class_238 p1, java.util.function.Predicate<? super T> p2) { return null; }
}
