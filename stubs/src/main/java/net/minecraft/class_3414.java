// Stand-in for the game class net.minecraft.sound.SoundEvent (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3414 {
    public class_3414(net.minecraft.class_2960 p0) { this.id = p0; }
    public net.minecraft.class_2960 method_14833() { return this.id; }
    private net.minecraft.class_2960 id;
}
