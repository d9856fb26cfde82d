// Stand-in for the game class net.minecraft.world.level.LevelInfo (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1940 {
    /**
     * Only the game mode and rules are kept here, while the game keeps every argument.
     */
    public class_1940(String p0, net.minecraft.class_1934 p1, boolean p2, net.minecraft.class_1267 p3, boolean p4, net.minecraft.class_1928 p5, net.minecraft.class_5359 p6) { this.gameMode = p1; this.gameRules = p5; }
    private net.minecraft.class_1934 gameMode;
    private net.minecraft.class_1928 gameRules;
    /** The world's game mode. */
    public net.minecraft.class_1934 gameMode() { return this.gameMode; }
    /** The rules the world is made with. */
    public net.minecraft.class_1928 gameRules() { return this.gameRules; }
}
