// Stand-in for the game class net.minecraft.loot.context.LootContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_47 {
    public class_47() {}
    public net.minecraft.class_3218 method_299() { return null; }
    public static class class_48 {
        public class_48() {}
        /**
         * Return null here; the game's builder returns itself for chaining.
         */
        public net.minecraft.class_47.class_48 method_304(long p0) { return null; }
        public net.minecraft.class_47.class_48 method_311(java.util.Random p0) { return null; }
        public net.minecraft.class_3218 method_313() { return null; }
    }
}
