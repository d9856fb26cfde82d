// Stand-in for the game class net.minecraft.server.command.CommandOutput (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2165 {
    /**
     * Empty by default here, while it is abstract in the game.
     */
    default void method_9203(net.minecraft.class_2561 p0, java.util.UUID p1) {}
}
