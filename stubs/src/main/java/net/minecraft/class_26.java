// Stand-in for the game class net.minecraft.world.PersistentStateManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_26 {
    public class_26() {}
    /** The state of that name, made by the supplier the first time; states stay in memory, no file is read or written. */
    public <T extends net.minecraft.class_18> T method_17924(java.util.function.Supplier<T> p0, String p1) { return (T) this.states.computeIfAbsent(p1, name -> p0.get()); }
    private final java.util.Map<String, net.minecraft.class_18> states = new java.util.HashMap<>();
    public <T extends net.minecraft.class_18> T method_20786(java.util.function.Supplier<T> p0, String p1) { return (T) this.states.get(p1); }
}
