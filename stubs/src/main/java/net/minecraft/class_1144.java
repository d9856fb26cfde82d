// Stand-in for the game class net.minecraft.client.sound.SoundManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1144 {
    public net.minecraft.class_1140 field_5590;
    public class_1144() {
        this.field_5590 = new net.minecraft.class_1140();
    }
    /**
     * Plays nothing, unlike the game.
     */
    public void method_4873(net.minecraft.class_1113 p0) {}
    public void method_4881() {}
}
