// Stand-in for the game class net.minecraft.server.ServerTask (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3738 implements Runnable {
    public class_3738() {}
    /**
     * Does nothing here; the game runs its wrapped task.
     */
    public void run() {}
}
