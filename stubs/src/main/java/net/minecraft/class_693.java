// Stand-in for the game class net.minecraft.client.particle.ItemPickupParticle (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_693 extends net.minecraft.class_703 {
    public net.minecraft.class_1297 field_3821;
    public net.minecraft.class_1297 field_3823;
    public class_693() {}
    /**
     * Draws nothing; the game's renders the picked-up item moving to the collector.
     */
    public void method_3074(net.minecraft.class_4588 p0, net.minecraft.class_4184 p1, float p2) { super.method_3074(p0, p1, p2); }
}
