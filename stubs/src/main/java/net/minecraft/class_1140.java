// Stand-in for the game class net.minecraft.client.sound.SoundSystem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1140 {
    public java.util.Map field_18950;
    public class_1140() {}
    public void method_19761() {}
    public void method_19762() {}
    public float method_4849(net.minecraft.class_1113 p0) { return 0; }
    public void method_4854(net.minecraft.class_1113 p0) {}
}
