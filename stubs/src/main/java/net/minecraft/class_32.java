// Stand-in for the game class net.minecraft.world.level.storage.LevelStorage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_32 {
    public class_32() {}
    class_32(java.nio.file.Path savesDirectory) { this.savesDirectory = savesDirectory; }
    private java.nio.file.Path savesDirectory;
    public java.nio.file.Path method_19636() { return this.savesDirectory; }
    public boolean method_230(String p0) { return false; }
    public net.minecraft.class_32.class_5143 method_27002(String p0) { return new class_5143(this.savesDirectory.resolve(p0)); }
    public com.mojang.datafixers.util.Pair method_29010(com.mojang.serialization.Dynamic p0, com.mojang.datafixers.DataFixer p1, int p2) { return null; }
    public static class class_5143 {
        public class_5143() {}
        class_5143(java.nio.file.Path directory) { this.directory = directory; }
        private java.nio.file.Path directory;
        /** Where the path is kept in this session's world folder. */
        public java.nio.file.Path directory(net.minecraft.class_5218 path) { return this.directory.resolve(path.relativePath); }
        public void close() {}
        public void method_27015() {}
        public void method_27426(net.minecraft.class_5318 p0, net.minecraft.class_5219 p1, net.minecraft.class_2487 p2) {}
    }
}
