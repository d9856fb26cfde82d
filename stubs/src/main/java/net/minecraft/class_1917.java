// Stand-in for the game class net.minecraft.world.MobSpawnerLogic (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1917 {
    public java.util.List field_9152;
    public int field_9154;
    public net.minecraft.class_1952 field_9155;
    public int field_9157;
    public int field_9158;
    public double field_9159;
    public double field_9161;
    public class_1917() {}
    /**
     * Gives null here, whereas in the game this and method_8276 are abstract.
     */
    public net.minecraft.class_1937 method_8271() { return null; }
    public net.minecraft.class_2338 method_8276() { return null; }
    public void method_8280(net.minecraft.class_2487 p0) {}
    public net.minecraft.class_2960 method_8281() { return null; }
    public void method_8282() {}
    public void method_8285() {}
}
