// Stand-in for the game class net.minecraft.entity.boss.ServerBossBar (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3213 extends net.minecraft.class_1259 {
    public class_3213() {}
    /**
     * This is ignored; the game shows or hides the bar for its players.
     */
    public void method_14091(boolean p0) {}
}
