// Stand-in for the game class com.mojang.blaze3d.systems.RenderSystem (Minecraft 1.16.1, intermediary name): names and types only.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public RenderSystem() {}
    public static void assertThread(java.util.function.Supplier<Boolean> p0) {}
    public static void bindTexture(int p0) {}
    public static void blendFunc(net.minecraft.class_4493.class_4535 p0, net.minecraft.class_4493.class_4534 p1) {}
    public static void blendFuncSeparate(net.minecraft.class_4493.class_4535 p0, net.minecraft.class_4493.class_4534 p1, net.minecraft.class_4493.class_4535 p2, net.minecraft.class_4493.class_4534 p3) {}
    public static void clear(int p0, boolean p1) {}
    public static void color3f(float p0, float p1, float p2) {}
    public static void color4f(float p0, float p1, float p2, float p3) {}
    public static void colorMask(boolean p0, boolean p1, boolean p2, boolean p3) {}
    public static void defaultBlendFunc() {}
    public static void disableAlphaTest() {}
    public static void disableBlend() {}
    public static void disableDepthTest() {}
    public static void disableTexture() {}
    public static void enableAlphaTest() {}
    public static void enableBlend() {}
    public static void enableDepthTest() {}
    public static void enableTexture() {}
    public static void lineWidth(float p0) {}
    public static void multMatrix(net.minecraft.class_1159 p0) {}
    public static void popMatrix() {}
    public static void pushMatrix() {}
    /**
     * The call is dropped here, while the game queues it to run on the render thread.
     */
    public static void recordRenderCall(net.minecraft.class_4573 p0) {}
    public static void scalef(float p0, float p1, float p2) {}
    public static void shadeModel(int p0) {}
    public static void translated(double p0, double p1, double p2) {}
    public static void translatef(float p0, float p1, float p2) {}
    /**
     * Both checks always give false in this stub, while the game answers true on its own thread or
     * during init.
     */
    public static boolean isOnGameThreadOrInit() { return false; }
    public static boolean isOnRenderThreadOrInit() { return false; }
}
