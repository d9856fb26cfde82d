// Stand-in for the game class net.minecraft.client.sound.TickableSoundInstance (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1117 extends net.minecraft.class_1113 {
    default void method_16896() {}
}
