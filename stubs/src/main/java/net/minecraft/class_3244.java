// Stand-in for the game class net.minecraft.server.network.ServerPlayNetworkHandler (Minecraft 1.16.1, intermediary name): names and types; its player's chat message, its teleports and the entity positions sent to it reach the client.
package net.minecraft;

public class class_3244 implements net.minecraft.class_2792 {
    public net.minecraft.class_3222 field_14140;
    public class_3244() {}
    /** Teleports its player in its world: it takes the place and angles, and its client's player takes them in the client's next tick, as the game's position packet does. */
    public void method_14363(double p0, double p1, double p2, float p3, float p4) {
        this.field_14140.method_23327(p0, p1, p2);
        this.field_14140.field_6031 = p3;
        this.field_14140.field_5965 = p4;
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> {
            if (client.field_1724 == null) return;
            client.field_1724.method_23327(p0, p1, p2);
            client.field_1724.field_6031 = p3;
            client.field_1724.field_5965 = p4;
        });
    }
    /** A packet to its player's client: an entity's position reaches the client's network handler in the client's next tick; other packets go nowhere. */
    public void method_14364(net.minecraft.class_2596 p0) {
        if (p0 instanceof net.minecraft.class_2777) net.minecraft.class_310.method_1551().execute(() -> new net.minecraft.class_634().method_11086((net.minecraft.class_2777) p0));
    }
    /**
     * Does nothing here, where the game disconnects the player with this reason.
     */
    public void method_14367(net.minecraft.class_2561 p0) {}
    /** Its player's chat message, sent on to the one client's chat as a player's chat from that player (the packets go nowhere). */
    public void method_12048(net.minecraft.class_2797 p0) {
        // A message that starts with a slash is shown as chat too, where the game runs it as a
        // command.
        net.minecraft.class_2561 text = new net.minecraft.class_2585(p0.message);
        java.util.UUID sender = this.field_14140.method_5667();
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> client.field_1705.method_1755(net.minecraft.class_2556.field_11737, text, sender));
    }
    /**
     * Ignored here, while the game moves the player by this packet.
     */
    public void method_12063(net.minecraft.class_2828 p0) {}
}
