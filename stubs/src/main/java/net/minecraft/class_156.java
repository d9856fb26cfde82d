// Stand-in for the game class net.minecraft.util.Util (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_156 {
    public static java.util.UUID field_25140;
    public class_156() {}
    public static long method_658() { return 0; }
    public static net.minecraft.class_156.class_158 method_668() { return null; }
    public enum class_158 {
        field_1133, field_1137;
        public void method_670(String p0) {}
        public void method_672(java.io.File p0) {}
    }
}
