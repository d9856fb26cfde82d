// Stand-in for the game class net.minecraft.client.network.ClientPlayerEntity (Minecraft 1.16.1, intermediary name): names and types; its chat message and its drop key's press go to its player in the world's own server.
package net.minecraft;

public class class_746 extends net.minecraft.class_742 {
    public float field_3911;
    public float field_3914;
    public float field_3916;
    public float field_3929;
    public float field_3931;
    public float field_3932;
    private final net.minecraft.class_3469 statHandler = new net.minecraft.class_3469();
    public class_746() {}
    /** The player's stats, as the client knows them (the stats screen shows them). */
    public net.minecraft.class_3469 method_3143() { return this.statHandler; }
    public void method_18654() {}
    /** The chat message goes to the network handler of the player of the same uuid in the world's own server (in the game, as a packet); a command goes to the integrated server, which runs it on its thread, in its command manager with the player as its source (the server, where it holds no such player). */
    public void method_3142(String p0) {
        net.minecraft.class_1132 server = net.minecraft.class_310.method_1551().method_1576();
        net.minecraft.class_3222 player = server == null ? null : server.method_3760().method_14602(this.method_5667());
        if (p0.startsWith("/") && server != null) {
            server.execute(() -> server.method_3734().method_9249(player != null ? player.method_5671() : new net.minecraft.class_2168(server, server), p0));
            return;
        }
        if (player != null && player.field_13987 != null) player.field_13987.method_12048(new net.minecraft.class_2797(p0));
    }
    /** The drop key's press: as the game's packet asks of the world's own server, its player of the same uuid (unless a spectator) drops one item of its selected stack there, on the server's thread. */
    void dropSelected() {
        net.minecraft.class_1132 server = net.minecraft.class_310.method_1551().method_1576();
        net.minecraft.class_3222 player = server == null ? null : server.method_3760().method_14602(this.method_5667());
        if (player == null || player.method_7325()) return;
        server.execute(() -> {
            java.util.List<net.minecraft.class_1799> main = player.field_7514.field_7547;
            net.minecraft.class_1799 stack = main.get(player.field_7514.field_7545);
            if (stack.method_7960()) return;
            main.set(player.field_7514.field_7545, new net.minecraft.class_1799(stack.method_7909(), stack.method_7947() - 1));
            player.method_5775(new net.minecraft.class_1799(stack.method_7909(), 1));
        });
    }
    /** A spectator while its interaction manager has the spectator mode. */
    public boolean method_7325() {
        net.minecraft.class_636 interactionManager = net.minecraft.class_310.method_1551().field_1761;
        // The game reads the mode from the player list entry the network handler holds for this
        // uuid; this reads the interaction manager's.
        return interactionManager != null && interactionManager.method_2920() == net.minecraft.class_1934.field_9219;
    }
    public void method_5773() { super.method_5773(); }
    public net.minecraft.class_1268 method_6058() { return super.method_6058(); }
    public boolean method_6115() { return super.method_6115(); }
}
