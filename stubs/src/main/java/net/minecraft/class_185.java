// Stand-in for the game class net.minecraft.advancement.AdvancementDisplay (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_185 {
    public class_185() {}
    /**
     * Keeps only the icon and the chat flag, unlike the game.
     */
    public class_185(net.minecraft.class_1799 p0, net.minecraft.class_2561 p1, net.minecraft.class_2561 p2, net.minecraft.class_2960 p3, net.minecraft.class_189 p4, boolean p5, boolean p6, boolean p7) {
        this.icon = p0;
        this.announceToChat = p6;
    }
    private net.minecraft.class_1799 icon;
    private boolean announceToChat;
    public net.minecraft.class_1799 method_821() { return this.icon; }
    public boolean method_823() { return this.announceToChat; }
}
