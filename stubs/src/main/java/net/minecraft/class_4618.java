// Stand-in for the game class net.minecraft.client.render.OutlineVertexConsumerProvider (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4618 implements net.minecraft.class_4597 {
    public class_4618() {}
    public void method_23285() {}
    public void method_23286(int p0, int p1, int p2, int p3) {}
    /**
     * Null here, unlike the game's outline buffer.
     */
    public net.minecraft.class_4588 getBuffer(net.minecraft.class_1921 p0) { return null; }
}
