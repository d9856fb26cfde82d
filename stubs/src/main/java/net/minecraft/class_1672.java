// Stand-in for the game class net.minecraft.entity.EyeOfEnderEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1672 extends net.minecraft.class_1297 implements net.minecraft.class_3856 {
    public int field_7620;
    public boolean field_7621;
    public class_1672() {}
    public void method_7478(net.minecraft.class_2338 p0) {}
    public void method_5773() { super.method_5773(); }
}
