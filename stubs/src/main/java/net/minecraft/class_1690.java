// Stand-in for the game class net.minecraft.entity.vehicle.BoatEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1690 extends net.minecraft.class_1297 {
    public int field_7708;
    public class_1690() {}
    public float method_7551(int p0, float p1) { return 0; }
}
