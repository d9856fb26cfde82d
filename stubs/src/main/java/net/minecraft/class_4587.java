// Stand-in for the game class net.minecraft.client.util.math.MatrixStack (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4587 {
    public class_4587() {}
    public void method_22903() {}
    public void method_22904(double p0, double p1, double p2) {}
    public void method_22905(float p0, float p1, float p2) {}
    public void method_22907(net.minecraft.class_1158 p0) {}
    public void method_22909() {}
    public net.minecraft.class_4587.class_4665 method_23760() { return null; }
    public static class class_4665 {
        public class_4665() {}
        public net.minecraft.class_1159 method_23761() { return null; }
        public net.minecraft.class_4581 method_23762() { return null; }
    }
}
