// Stand-in for the game class net.minecraft.network.packet.s2c.play.PlayerPositionLookS2CPacket (Minecraft 1.16.1, intermediary name): the position and angles of the player it is made for.
package net.minecraft;

public class class_2708 implements net.minecraft.class_2596 {
    public class_2708() {}
    // The position and angles the server gives its player.
    double x, y, z;
    float yaw, pitch;
    class_2708(net.minecraft.class_1297 p0) {
        this.x = p0.method_23317();
        this.y = p0.method_23318();
        this.z = p0.method_23321();
        this.yaw = p0.field_6031;
        this.pitch = p0.field_5965;
    }
}
