// Stand-in for the game class net.minecraft.client.world.ClientWorld (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_638 extends net.minecraft.class_1937 {
    public class_638() {}
    /** The world the client joined, by its key and dimension type (the game's also takes the connection, the renderer ...). */
    public class_638(net.minecraft.class_5321 p0, net.minecraft.class_2874 p1) { super(null, p0, null, p1, null, true, false, 0L); }
    /** The entities as the client sees them: those the integrated server's world of this key holds. */
    public java.lang.Iterable<net.minecraft.class_1297> method_18112() {
        net.minecraft.class_3218 world = this.serverWorld();
        return world == null ? java.util.Collections.emptyList() : new java.util.ArrayList<net.minecraft.class_1297>(world.field_13960.values());
    }
    /** The entity of that network id as the client sees it: the integrated server's world of this key holds it. */
    public net.minecraft.class_1297 method_8469(int p0) {
        net.minecraft.class_3218 world = this.serverWorld();
        return world == null ? null : world.method_8469(p0);
    }
    private net.minecraft.class_3218 serverWorld() {
        net.minecraft.server.MinecraftServer server = net.minecraft.class_310.method_1551().method_1576();
        return server == null ? null : server.method_3847(this.method_27983());
    }
    /** Ticks the entities the client holds in this world: its own player, the one it holds; then its block entities. */
    public void method_18116() {
        net.minecraft.class_746 player = net.minecraft.class_310.method_1551().field_1724;
        if (player != null && player.field_6002 == this) this.method_18646(player);
        this.method_18471();
    }
    /**
     * Only calls the entity's tick; the game's also saves its last position, counts its age and
     * ticks its passengers.
     */
    public void method_18646(net.minecraft.class_1297 p0) { p0.method_5773(); }
    /**
     * Null here, where the game's world always has its chunk manager.
     */
    public net.minecraft.class_631 method_2935() { return null; }
    public void method_2941(int p0, int p1, int p2) {}
    public void method_2947(net.minecraft.class_2338 p0, net.minecraft.class_3414 p1, net.minecraft.class_3419 p2, float p3, float p4, boolean p5) {}
}
