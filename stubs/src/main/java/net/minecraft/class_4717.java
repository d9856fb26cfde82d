// Stand-in for the game class net.minecraft.client.gui.screen.CommandSuggestor (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4717 {
    public class_4717() {}
    // Its narration: empty while no suggestions are shown.
    public String method_23958() { return ""; }
}
