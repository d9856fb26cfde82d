// Stand-in for the game class net.minecraft.client.render.VertexConsumerProvider (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_4597 {
    net.minecraft.class_4588 getBuffer(net.minecraft.class_1921 p0);
    public static class class_4598 implements net.minecraft.class_4597 {
        public class_4598() {}
        public void method_22993() {}
        public void method_22994(net.minecraft.class_1921 p0) {}
        /**
         * Null here; the game's returns a buffer.
         */
        public net.minecraft.class_4588 getBuffer(net.minecraft.class_1921 p0) { return null; }
    }
}
