// Stand-in for the game class net.minecraft.entity.projectile.ProjectileUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1675 {
    public class_1675() {}
    public static net.minecraft.class_3966 method_18075(net.minecraft.class_1297 p0, net.minecraft.class_243 p1, net.minecraft.class_243 p2, net.minecraft.class_238 p3, java.util.function.Predicate<net.minecraft.class_1297> p4, double p5) { return null; }
}
