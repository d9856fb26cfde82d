// Stand-in for the game class net.minecraft.util.crash.CrashReportSection (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_129 {
    public class_129() {}
    public net.minecraft.class_129 method_577(String p0, net.minecraft.class_133 p1) { return null; }
}
