// Stand-in for the game class net.minecraft.server.network.ServerPlayerEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3222 extends net.minecraft.class_1657 implements net.minecraft.class_1712 {
    public net.minecraft.class_3442 field_13966;
    public net.minecraft.class_3225 field_13974;
    public net.minecraft.class_3244 field_13987;
    public net.minecraft.server.MinecraftServer field_13995;
    public net.minecraft.class_5321 field_23191;
    public net.minecraft.class_2338 field_23192;
    public class_3222() {}
    public class_3222(net.minecraft.server.MinecraftServer p0, net.minecraft.class_3218 p1, com.mojang.authlib.GameProfile p2, net.minecraft.class_3225 p3) {}
    public net.minecraft.class_3218 method_14220() { return null; }
    public void method_14224(net.minecraft.class_1297 p0) {}
    public void method_14226() {}
    public void method_14245(net.minecraft.class_3218 p0) {}
    public net.minecraft.class_3442 method_14248() { return null; }
    public void method_14251(net.minecraft.class_3218 p0, double p1, double p2, double p3, float p4, float p5) {}
    public net.minecraft.class_2338 method_26280() { return null; }
    public net.minecraft.class_5321 method_26281() { return null; }
    public boolean method_26282() { return false; }
}
