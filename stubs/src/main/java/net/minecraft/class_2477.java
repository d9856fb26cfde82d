// Stand-in for the game class net.minecraft.util.Language (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2477 {
    public class_2477() {}
    /**
     * Empty here: nothing is read and the consumer is never called, while the game's loader reads
     * JSON entries into it.
     */
    public void method_29425(java.io.InputStream p0, java.util.function.BiConsumer p1) {}
}
