// Stand-in for the game class net.minecraft.client.gui.hud.DebugHud (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_340 extends net.minecraft.class_332 {
    public net.minecraft.class_310 field_2079;
    public class_340() {}
    /**
     * Null here, not the game's debug lines.
     */
    public java.util.List method_1839() { return null; }
}
