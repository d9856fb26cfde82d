// Stand-in for the game class net.minecraft.world.level.storage.LevelStorage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_32 {
    // Each world is a folder of the saves folder, named as the world.
    private final java.nio.file.Path savesDirectory;
    public class_32(java.nio.file.Path savesDirectory) { this.savesDirectory = savesDirectory; }
    public java.nio.file.Path method_19636() { return this.savesDirectory; }
    public net.minecraft.class_32.class_5143 method_27002(String p0) throws java.io.IOException {
        // No lock is taken; the game's session locks session.lock in the world folder.
        return new class_5143(java.nio.file.Files.createDirectories(this.savesDirectory.resolve(p0)));
    }
    /** The generator options of a level's tag (its WorldGenSettings), parsed by their codec; a save made by the stand-in needs no data fixing. */
    public static <T> com.mojang.datafixers.util.Pair<net.minecraft.class_5285, com.mojang.serialization.Lifecycle> method_29010(com.mojang.serialization.Dynamic<T> p0, com.mojang.datafixers.DataFixer p1, int p2) {
        com.mojang.serialization.Dynamic<T> worldGen = new com.mojang.serialization.Dynamic<>(p0.getOps(), p0.getOps().get(p0.getValue(), "WorldGenSettings").result().orElse(null));
        com.mojang.serialization.Dynamic<T> updated = worldGen;
        com.mojang.serialization.DataResult<net.minecraft.class_5285> options = net.minecraft.class_5285.CODEC.parse(updated);
        return com.mojang.datafixers.util.Pair.of(options.result().orElseGet(net.minecraft.class_5285::method_28009), com.mojang.serialization.Lifecycle.stable());
    }
    public static class class_5143 implements AutoCloseable {
        private final java.nio.file.Path directory;
        public class_5143(java.nio.file.Path directory) { this.directory = directory; }
        /** Where the path is kept in this session's world folder. */
        public java.nio.file.Path directory(net.minecraft.class_5218 path) { return this.directory.resolve(path.relativePath); }
        /**
         * Nothing is released; the game's session frees its session.lock.
         */
        public void close() throws java.io.IOException {}
        // Deletes the world's folder.
        public void method_27015() throws java.io.IOException {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(this.directory)) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.sorted(java.util.Comparator.reverseOrder())::iterator) {
                    java.nio.file.Files.delete(file);
                }
            }
        }
        /** The folder of a world: the overworld's is the world's own, the nether's DIM-1, the end's DIM1. */
        public java.io.File method_27424(net.minecraft.class_5321<net.minecraft.class_1937> p0) {
            java.io.File root = this.directory.toFile();
            return p0 == net.minecraft.class_1937.field_25180 ? new java.io.File(root, "DIM-1") : p0 == net.minecraft.class_1937.field_25181 ? new java.io.File(root, "DIM1") : root;
        }
        /** Writes the save properties (with the player's tag) to the world's level.dat. */
        public void method_27426(net.minecraft.class_5318 p0, net.minecraft.class_5219 p1, net.minecraft.class_2487 p2) {
            net.minecraft.class_2487 root = new net.minecraft.class_2487();
            root.method_10566("Data", p1.method_163(p0, p2));
            try {
                // This writes straight over level.dat; the game writes level.dat_new first and
                // keeps the old file as level.dat_old.
                net.minecraft.class_2507.method_10634(root, java.nio.file.Files.newOutputStream(this.directory.resolve("level.dat")));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }
}
