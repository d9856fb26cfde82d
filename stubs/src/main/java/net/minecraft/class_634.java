// Stand-in for the game class net.minecraft.client.network.ClientPlayNetworkHandler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_634 implements net.minecraft.class_2602 {
    public net.minecraft.class_310 field_3690;
    public class_634() {}
    /** An entity's position from the server: the entity of that id in the client's world takes it. */
    public void method_11086(net.minecraft.class_2777 p0) {
        net.minecraft.class_638 world = net.minecraft.class_310.method_1551().field_1687;
        net.minecraft.class_1297 entity = world == null ? null : world.method_8469(p0.id);
        if (entity != null) entity.method_5759(p0.x, p0.y, p0.z, p0.yaw, p0.pitch, 3, true);
    }
    public void method_11155(net.minecraft.class_2684 p0) {}
    /** The player position packet, the first of which the join hands over: the client's player takes its position and angles, and it closes the loading screen. */
    public void method_11157(net.minecraft.class_2708 p0) {
        // Takes every value as absolute; the game adds those the packet flags as relative and
        // confirms the teleport.
        this.field_3690.field_1724.method_23327(p0.x, p0.y, p0.z);
        this.field_3690.field_1724.field_6031 = p0.yaw;
        this.field_3690.field_1724.field_5965 = p0.pitch;
        this.field_3690.method_1507(null);
    }
}
