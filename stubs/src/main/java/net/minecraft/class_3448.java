// Stand-in for the game class net.minecraft.stat.StatType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3448 {
    public class_3448() {}
    public net.minecraft.class_3445 method_14956(Object p0) { return null; }
}
