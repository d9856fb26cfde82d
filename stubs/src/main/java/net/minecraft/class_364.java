// Stand-in for the game class net.minecraft.client.gui.Element (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_364 {
    default boolean method_16803(int p0, int p1, int p2) { return false; }
    default boolean method_25400(char p0, int p1) { return false; }
    default boolean method_25401(double p0, double p1, double p2) { return false; }
    default boolean method_25402(double p0, double p1, int p2) { return false; }
    default boolean method_25403(double p0, double p1, int p2, double p3, double p4) { return false; }
    default boolean method_25404(int p0, int p1, int p2) { return false; }
    default boolean method_25405(double p0, double p1) { return false; }
    default boolean method_25406(double p0, double p1, int p2) { return false; }
    default boolean method_25407(boolean p0) { return false; }
}
