// Stand-in for the game class net.minecraft.entity.ai.brain.Brain (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4095<E> {
    public class_4095() {}
    public boolean method_18896(net.minecraft.class_4140 p0) { return false; }
    /**
     * Gives null here, where the game gives an Optional.
     */
    public <U> java.util.Optional<U> method_18904(net.minecraft.class_4140<U> p0) { return null; }
    public void method_19542(net.minecraft.class_3218 p0, net.minecraft.class_1309 p1) {}
    public static class class_5303 {
        public class_5303() {}
        public net.minecraft.class_4095 method_28335(com.mojang.serialization.Dynamic p0) { return null; }
    }
}
