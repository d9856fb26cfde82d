// Stand-in for the game class net.minecraft.client.gui.screen.VideoOptionsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_446 extends net.minecraft.class_4667 {
    public class_446() {}
    /**
     * Adds none of the game's option rows or Done.
     */
    protected void method_25426() { super.method_25426(); }
}
