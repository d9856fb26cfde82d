// Stand-in for the game class net.minecraft.text.HoverEvent (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2568 {
    /**
     * Both arguments are dropped here; the game's event keeps its action and value.
     */
    public class_2568(net.minecraft.class_2568.class_5247 p0, Object p1) {}
    public static class class_5247 {
        public static net.minecraft.class_2568.class_5247 field_24342;
        public class_5247() {}
    }
}
