// Stand-in for the game class net.minecraft.client.util.math.MatrixStack (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A stack of entries, starting with the identity; a push copies the top one, moves and scales change it, a pop drops it. Rotations are not kept.
public class class_4587 {
    private final java.util.Deque<class_4665> entries = new java.util.ArrayDeque<>(java.util.Collections.singleton(new class_4665()));
    public class_4587() {}
    public void method_22903() { this.entries.push(new class_4665(this.entries.peek())); }
    public void method_22904(double p0, double p1, double p2) { this.entries.peek().model.translateScale(p0, p1, p2, 1, 1, 1); }
    public void method_22905(float p0, float p1, float p2) { this.entries.peek().model.translateScale(0, 0, 0, p0, p1, p2); }
    public void method_22907(net.minecraft.class_1158 p0) {}
    public void method_22909() { this.entries.pop(); }
    public net.minecraft.class_4587.class_4665 method_23760() { return this.entries.peek(); }
    public static class class_4665 {
        private final net.minecraft.class_1159 model;
        /**
         * Never copied on push nor changed by a scale here; the game's push copies it and its
         * scale updates it.
         */
        private final net.minecraft.class_4581 normal = new net.minecraft.class_4581();
        class_4665() { this.model = new net.minecraft.class_1159(); }
        class_4665(class_4665 p0) { this.model = new net.minecraft.class_1159(p0.model); }
        public net.minecraft.class_1159 method_23761() { return this.model; }
        public net.minecraft.class_4581 method_23762() { return this.normal; }
    }
}
