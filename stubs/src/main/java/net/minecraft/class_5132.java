// Stand-in for the game class net.minecraft.entity.attribute.DefaultAttributeContainer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5132 {
    public class_5132() {}
    public static class class_5133 {
        public class_5133() {}
        /** Sets an attribute's base value. */
        public net.minecraft.class_5132.class_5133 method_26868(net.minecraft.class_1320 p0, double p1) { this.baseValues.put(p0, p1); return this; }
        private final java.util.Map<net.minecraft.class_1320, Double> baseValues = new java.util.HashMap<>();
    }
}
