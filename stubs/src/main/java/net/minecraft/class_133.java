// Stand-in for the game class net.minecraft.util.crash.CrashCallable (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_133<V> extends java.util.concurrent.Callable<V> {
}
