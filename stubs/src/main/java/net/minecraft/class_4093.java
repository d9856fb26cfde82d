// Stand-in for the game class net.minecraft.util.thread.ReentrantThreadExecutor (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_4093<R extends Runnable> extends net.minecraft.class_1255<R> {
    public class_4093() {}
    public class_4093(String p0) {}
}
