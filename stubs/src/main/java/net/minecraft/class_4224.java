// Stand-in for the game class net.minecraft.client.sound.Source (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4224 {
    public int field_18893;
    public class_4224() {}
}
