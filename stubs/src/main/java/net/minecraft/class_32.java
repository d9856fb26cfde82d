// Stand-in for the game class net.minecraft.world.level.storage.LevelStorage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_32 {
    // Each world is a folder of the saves folder, named as the world.
    private final java.nio.file.Path savesDirectory;
    public class_32(java.nio.file.Path savesDirectory) { this.savesDirectory = savesDirectory; }
    public java.nio.file.Path method_19636() { return this.savesDirectory; }
    public net.minecraft.class_32.class_5143 method_27002(String p0) throws java.io.IOException {
        return new class_5143(java.nio.file.Files.createDirectories(this.savesDirectory.resolve(p0)));
    }
    public com.mojang.datafixers.util.Pair method_29010(com.mojang.serialization.Dynamic p0, com.mojang.datafixers.DataFixer p1, int p2) { return null; }
    public static class class_5143 implements AutoCloseable {
        private final java.nio.file.Path directory;
        public class_5143(java.nio.file.Path directory) { this.directory = directory; }
        /** Where the path is kept in this session's world folder. */
        public java.nio.file.Path directory(net.minecraft.class_5218 path) { return this.directory.resolve(path.relativePath); }
        public void close() throws java.io.IOException {}
        // Deletes the world's folder.
        public void method_27015() throws java.io.IOException {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(this.directory)) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.sorted(java.util.Comparator.reverseOrder())::iterator) {
                    java.nio.file.Files.delete(file);
                }
            }
        }
        public void method_27426(net.minecraft.class_5318 p0, net.minecraft.class_5219 p1, net.minecraft.class_2487 p2) {}
    }
}
