// Stand-in for the game class net.minecraft.entity.attribute.EntityAttributeModifier (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1322 {
    /**
     * Keeps no argument; getters return null, unlike the game.
     */
    public class_1322(java.util.UUID p0, String p1, double p2, net.minecraft.class_1322.class_1323 p3) {}
    public net.minecraft.class_1322.class_1323 method_6182() { return null; }
    public String method_6185() { return null; }
    public java.util.UUID method_6189() { return null; }
    public enum class_1323 {
        ;
    }
}
