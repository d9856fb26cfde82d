// Stand-in for the game class net.minecraft.stat.Stat (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3445<T> {
    public class_3445() {}
}
