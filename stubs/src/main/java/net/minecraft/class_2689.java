// Stand-in for the game class net.minecraft.state.StateManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2689<O, S> {
    public class_2689() {}
    /**
     * This gives null, while the game returns the default state.
     */
    public S method_11664() { return null; }
    public static class class_2690<O, S> {
        public class_2690() {}
        public net.minecraft.class_2689.class_2690 method_11667(net.minecraft.class_2769[] p0) { return null; }
    }
}
