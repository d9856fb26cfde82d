// Stand-in for the game class net.minecraft.util.hit.HitResult (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_239 {
    /**
     * The game's class is abstract; this no-argument constructor leaves the type null.
     */
    public class_239() {}
    class_239(class_240 type) { this.type = type; }
    private class_240 type;
    public net.minecraft.class_239.class_240 method_17783() { return this.type; }
    public enum class_240 {
        field_1331, field_1333, field_1332;
    }
}
