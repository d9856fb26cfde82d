// Stand-in for the game class net.minecraft.util.registry.RegistryTracker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5318 {
    public class_5318() {}
    /**
     * Gives null here, where the game's builds a new tracker.
     */
    public static net.minecraft.class_5318.class_5319 method_29117() { return null; }
    public static class class_5319 extends net.minecraft.class_5318 {
        public class_5319() {}
    }
}
