// Stand-in for the game class net.minecraft.network.packet.s2c.play.EntityPositionS2CPacket (Minecraft 1.16.1, intermediary name): an entity's network id, position and angles as it is made.
package net.minecraft;

public class class_2777 implements net.minecraft.class_2596 {
    final int id;
    final double x, y, z;
    final float yaw, pitch;
    public class_2777(net.minecraft.class_1297 p0) {
        this.id = p0.method_5628();
        this.x = p0.method_23317();
        this.y = p0.method_23318();
        this.z = p0.method_23321();
        // The angles stay floats, while the game packs them into bytes and also sends whether the
        // entity is on the ground.
        this.yaw = p0.field_6031;
        this.pitch = p0.field_5965;
    }
}
