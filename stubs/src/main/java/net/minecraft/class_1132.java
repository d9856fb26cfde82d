// Stand-in for the game class net.minecraft.server.integrated.IntegratedServer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1132 extends net.minecraft.server.MinecraftServer {
    public boolean field_5524;
    public class_1132() {}
    public class_1132(Thread p0, net.minecraft.class_310 p1, net.minecraft.class_5318.class_5319 p2, net.minecraft.class_32.class_5143 p3, net.minecraft.class_3283 p4, net.minecraft.class_5350 p5, net.minecraft.class_5219 p6, com.mojang.authlib.minecraft.MinecraftSessionService p7, com.mojang.authlib.GameProfileRepository p8, net.minecraft.class_3312 p9, net.minecraft.class_3950 p10) {
        super(p0, p2, p3, p6, p4, java.net.Proxy.NO_PROXY, null, p5, p7, p8, p9, p10);
    }
    /** A tick: once the client has joined (it holds the player), the server pauses with the client's game (it is saved as it pauses); it ticks only while not paused, and its first tick that runs takes the connecting player. */
    public void method_3748(java.util.function.BooleanSupplier p0) {
        boolean wasPaused = this.field_5524;
        // Pauses once any player is counted; the game's server checks for the client's network
        // handler instead.
        this.field_5524 = this.method_3760().method_14574() > 0 && net.minecraft.class_310.method_1551().method_1493();
        // Saves the worlds only; the game's also saves all player data first.
        if (this.field_5524 && !wasPaused) this.method_3723(false, false, false);
        if (!this.field_5524) {
            com.mojang.authlib.GameProfile profile = this.connecting.getAndSet(null);
            if (profile != null) this.join(profile);
            super.method_3748(p0);
        }
    }
    // The client's connection: the profile it connects with, taken in the server's first tick that runs (a paused server
    // takes none), and the player who joined, whose world the client then joins.
    final java.util.concurrent.atomic.AtomicReference<com.mojang.authlib.GameProfile> connecting = new java.util.concurrent.atomic.AtomicReference<>();
    final java.util.concurrent.atomic.AtomicReference<net.minecraft.class_3222> joined = new java.util.concurrent.atomic.AtomicReference<>();
    /** The player joins: it is taken into its world and the player manager, with its connection's handler (whose packets go nowhere). The single player's saved data (the save's Player tag), if any, gives its world, place and game mode; without a mode of its own it takes the world's. */
    private void join(com.mojang.authlib.GameProfile profile) {
        net.minecraft.class_2487 saved = this.method_27728().player();
        net.minecraft.class_3218 world = saved == null ? this.method_30002() : this.method_3847(net.minecraft.class_5321.method_29179(net.minecraft.class_2378.field_25298, new net.minecraft.class_2960(saved.method_10558("Dimension"))));
        net.minecraft.class_3222 player = new net.minecraft.class_3222(this, world, profile, new net.minecraft.class_3225(world));
        if (saved != null) player.fromTag(saved);
        net.minecraft.class_1934 own = saved != null && saved.method_10545("playerGameType") ? net.minecraft.class_1934.byId(saved.method_10550("playerGameType")) : null;
        player.field_13974.gameMode = own != null ? own : this.method_27728().gameMode();
        player.field_13987 = new net.minecraft.class_3244();
        player.field_13987.field_14140 = player;
        // Put straight in the player list; the game's PlayerManager.onPlayerConnect also sends
        // join packets and announces the player.
        this.method_3760().method_14571().add(player);
        world.method_18771(player);
        this.joined.set(player);
    }
    public boolean method_3823() { return super.method_3823(); }
}
