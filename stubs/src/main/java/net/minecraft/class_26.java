// Stand-in for the game class net.minecraft.world.PersistentStateManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_26 {
    public class_26() {}
    public <T extends net.minecraft.class_18> T method_17924(java.util.function.Supplier<T> p0, String p1) { return null; }
    public <T extends net.minecraft.class_18> T method_20786(java.util.function.Supplier<T> p0, String p1) { return null; }
}
