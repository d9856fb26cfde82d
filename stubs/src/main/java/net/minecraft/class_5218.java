// Stand-in for the game class net.minecraft.util.WorldSavePath (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5218 {
    public static net.minecraft.class_5218 field_24188 = new class_5218(".");
    class_5218(String relativePath) { this.relativePath = relativePath; }
    final String relativePath;
}
