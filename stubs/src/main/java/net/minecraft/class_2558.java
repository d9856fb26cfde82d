// Stand-in for the game class net.minecraft.text.ClickEvent (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2558 {
    /**
     * Both arguments are dropped here; the game's event keeps its action and value.
     */
    public class_2558(net.minecraft.class_2558.class_2559 p0, String p1) {}
    public enum class_2559 {
        field_21462;
    }
}
