// Stand-in for the game class net.minecraft.util.thread.MessageListener (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3906 extends java.lang.AutoCloseable {
    default void close() {}
    default void method_16901(Object p0) {}
}
