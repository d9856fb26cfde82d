// Stand-in for the game class net.minecraft.client.network.ClientPlayerEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_746 extends net.minecraft.class_742 {
    public float field_3911;
    public float field_3914;
    public float field_3916;
    public float field_3929;
    public float field_3931;
    public float field_3932;
    public class_746() {}
    public void method_18654() {}
    // A command goes to the integrated server's command manager, with the server as its source (the game sends it in a packet, run as the player).
    public void method_3142(String p0) {
        net.minecraft.class_1132 server = net.minecraft.class_310.method_1551().method_1576();
        if (p0.startsWith("/") && server != null) server.method_3734().method_9249(new net.minecraft.class_2168(server, server), p0);
    }
    public void method_5773() { super.method_5773(); }
    public net.minecraft.class_1268 method_6058() { return super.method_6058(); }
    public boolean method_6115() { return super.method_6115(); }
}
