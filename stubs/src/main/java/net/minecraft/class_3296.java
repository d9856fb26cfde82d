// Stand-in for the game class net.minecraft.resource.ReloadableResourceManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3296 extends net.minecraft.class_3300 {
    default java.util.concurrent.CompletableFuture method_14478(java.util.concurrent.Executor p0, java.util.concurrent.Executor p1, java.util.List p2, java.util.concurrent.CompletableFuture p3) { return null; }
}
