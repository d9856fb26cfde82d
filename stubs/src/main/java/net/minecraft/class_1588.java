// Stand-in for the game class net.minecraft.entity.mob.HostileEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1588 extends net.minecraft.class_1314 implements net.minecraft.class_1569 {
    public class_1588() {}
    public class_1588(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) { super(p0, p1); }
    public boolean method_20680(net.minecraft.class_1299 p0, net.minecraft.class_1936 p1, net.minecraft.class_3730 p2, net.minecraft.class_2338 p3, java.util.Random p4) { return false; }
    /**
     * Gives an empty builder here, whereas the game's builder already carries the mob attributes
     * and attack damage.
     */
    public static net.minecraft.class_5132.class_5133 method_26918() { return new net.minecraft.class_5132.class_5133(); }
}
