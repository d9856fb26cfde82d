// Stand-in for the game class net.minecraft.util.crash.CrashReport (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_128 {
    public net.minecraft.class_129 field_1092;
    public class_128() {}
    public void method_559() {}
}
