// Stand-in for the game class net.minecraft.client.gui.screen.TickableElement (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_4893 extends net.minecraft.class_364 {
    default void method_25393() {}
}
