// Stand-in for the game class net.minecraft.client.particle.ParticleManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_702 {
    public java.util.Map field_3830;
    public java.util.Random field_3832;
    public java.util.Queue field_3836;
    public java.util.Queue field_3837;
    public class_702() {}
    public void method_3049(net.minecraft.class_4587 p0, net.minecraft.class_4597.class_4598 p1, net.minecraft.class_765 p2, net.minecraft.class_4184 p3, float p4) {}
    public void method_3057() {}
    public void method_3058(net.minecraft.class_703 p0) {}
    public void method_3059(net.minecraft.class_703 p0) {}
}
