// Stand-in for the game class net.minecraft.world.SaveProperties (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5219 {
    default net.minecraft.class_2487 method_163(net.minecraft.class_5318 p0, net.minecraft.class_2487 p1) { return null; }
    default void method_24285(String p0, boolean p1) {}
    default java.util.Set method_27432() { return null; }
    default net.minecraft.class_5285 method_28057() { return null; }
    /** The world's rules. */
    default net.minecraft.class_1928 gameRules() { return null; }
    /** The world's game mode, and the single player's saved data (its level file's Player tag), if any. */
    default net.minecraft.class_1934 gameMode() { return null; }
    default net.minecraft.class_2487 player() { return null; }
}
