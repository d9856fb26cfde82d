// Stand-in for the game class net.minecraft.client.gui.screen.SaveLevelScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_424 extends net.minecraft.class_437 {
    /**
     * Ignores the title here, unlike the game's screen, which keeps and shows it.
     */
    public class_424(net.minecraft.class_2561 p0) {}
}
