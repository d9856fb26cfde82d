// Stand-in for the game class net.minecraft.entity.projectile.ProjectileUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1675 {
    public class_1675() {}
    /**
     * The closest entity of p0's (client's) world, other than p0, standing in the box p3 and passing p4, whose box the segment from p1
     * to p2 crosses (or starts in), within the squared distance p5. The stand-in's entities have no size or margin (their box is the
     * point where they stand), so each is grown by half a block, about a mob's size.
     */
    public static net.minecraft.class_3966 method_18075(net.minecraft.class_1297 p0, net.minecraft.class_243 p1, net.minecraft.class_243 p2, net.minecraft.class_238 p3, java.util.function.Predicate<net.minecraft.class_1297> p4, double p5) {
        net.minecraft.class_1297 closest = null;
        double nearest = p5;
        // Every entity of the world is scanned here, whereas the game asks the world only for
        // those in p3, other than p0 and passing p4.
        for (net.minecraft.class_1297 entity : ((net.minecraft.class_638) p0.field_6002).method_18112()) {
            net.minecraft.class_238 box = entity.method_5829().method_1014(0.5);
            double distance = box.method_1008(p1.field_1352, p1.field_1351, p1.field_1350) ? 0 : box.method_992(p1, p2).map(p1::method_1025).orElse(Double.POSITIVE_INFINITY);
            if (distance < nearest && entity != p0 && p3.method_1008(entity.method_23317(), entity.method_23318(), entity.method_23321()) && p4.test(entity)) {
                closest = entity;
                nearest = distance;
            }
        }
        return closest == null ? null : new net.minecraft.class_3966(closest);
    }
}
