// Stand-in for the game class net.minecraft.util.Util (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_156 {
    public static java.util.UUID field_25140;
    public class_156() {}
    public static long method_658() { return System.nanoTime() / 1000000L; }
    // The system this runs on; opening a link or a file does nothing.
    public static net.minecraft.class_156.class_158 method_668() {
        String name = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
        // The game also tells Solaris and unknown systems apart, while here every system that is
        // neither Windows nor a Mac falls to the last value.
        return name.contains("win") ? class_158.field_1133 : name.contains("mac") ? class_158.field_1137 : class_158.field_1135;
    }
    public enum class_158 {
        // Windows, macOS, and Linux standing for every other system.
        field_1133, field_1137, field_1135;
        public void method_670(String p0) {}
        public void method_672(java.io.File p0) {}
    }
}
