// Stand-in for the game class net.minecraft.client.gui.screen.world.WorldListWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_528 extends net.minecraft.class_4280<net.minecraft.class_528.class_4272> {
    public java.util.List field_3239;
    public class_528() {}
    public void method_2750(java.util.function.Supplier p0, boolean p1) {}
    public static class class_4272 extends net.minecraft.class_4280.class_4281<net.minecraft.class_528.class_4272> {
        public class_4272() {}
        public void method_20174() {}
    }
}
