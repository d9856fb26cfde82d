// Stand-in for the game class net.minecraft.resource.DataPackSettings (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5359 {
    /**
     * Ignores both lists, which the game keeps as the enabled and disabled packs.
     */
    public class_5359(java.util.List p0, java.util.List p1) {}
}
