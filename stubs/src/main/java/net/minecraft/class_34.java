// Stand-in for the game class net.minecraft.world.level.storage.LevelSummary (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A save's folder name and the name it is shown under (here the folder's, as no level file is read).
public class class_34 {
    private final String name;
    private final String displayName;
    public class_34(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }
    public String method_248() { return this.name; }
    public String method_252() { return this.displayName; }
}
