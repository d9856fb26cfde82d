// Stand-in for the game class net.minecraft.server.MinecraftServer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft.server;

public abstract class MinecraftServer extends net.minecraft.class_4093<net.minecraft.class_3738> implements net.minecraft.class_1279, net.minecraft.class_2165, java.lang.AutoCloseable {
    public net.minecraft.class_5318.class_5319 field_25132;
    public volatile boolean field_4544 = true;
    public MinecraftServer() {}
    /**
     * Only the thread, session, save properties and listener factory are kept; p1 is not put in
     * field_25132, which the game's constructor fills with it.
     */
    public MinecraftServer(Thread p0, net.minecraft.class_5318.class_5319 p1, net.minecraft.class_32.class_5143 p2, net.minecraft.class_5219 p3, net.minecraft.class_3283 p4, java.net.Proxy p5, com.mojang.datafixers.DataFixer p6, net.minecraft.class_5350 p7, com.mojang.authlib.minecraft.MinecraftSessionService p8, com.mojang.authlib.GameProfileRepository p9, net.minecraft.class_3312 p10, net.minecraft.class_3950 p11) {
        this.serverThread = p0;
        this.session = p2;
        this.saveProperties = p3;
        this.progressListenerFactory = p11;
        // Its commands, as its resources make them for the integrated environment.
        this.commandManager = new net.minecraft.class_2170(null);
    }
    private net.minecraft.class_2170 commandManager;
    // The server's own thread: a task handed over from another thread runs there, between its ticks.
    private Thread serverThread;
    protected Thread ownThread() { return this.serverThread; }
    private net.minecraft.class_32.class_5143 session;
    private net.minecraft.class_5219 saveProperties;
    private net.minecraft.class_3950 progressListenerFactory;
    private final java.util.Map<net.minecraft.class_5321, net.minecraft.class_3218> worlds = new java.util.HashMap<>();
    public boolean method_16043() { return false; }
    public void method_16208() { this.runTasks(); }
    public net.minecraft.class_3738 method_16209(Runnable p0) { return null; }
    public boolean method_19464(net.minecraft.class_3738 p0) { return false; }
    public boolean method_20415() { return false; }
    public void method_24306(net.minecraft.class_3738 p0) {}
    /** Under the world folder of the server's session; a server made without one has "world" in the saves folder. */
    public java.nio.file.Path method_27050(net.minecraft.class_5218 p0) {
        net.minecraft.class_32.class_5143 session = this.session != null ? this.session : new net.minecraft.class_32.class_5143(net.minecraft.class_310.method_1551().method_1586().method_19636().resolve("world"));
        return session.directory(p0);
    }
    public net.minecraft.class_3485 method_27727() { return null; }
    public net.minecraft.class_5219 method_27728() { return this.saveProperties; }
    public static <S extends net.minecraft.server.MinecraftServer> S method_29740(java.util.function.Function<Thread, S> p0) {
        // The server is made with its thread and runs on it.
        java.util.concurrent.atomic.AtomicReference<S> server = new java.util.concurrent.atomic.AtomicReference<>();
        Thread thread = new Thread(() -> server.get().method_29741(), "Server thread");
        server.set(p0.apply(thread));
        thread.start();
        return server.get();
    }
    public void method_29741() {
        // Sets up its player manager and its worlds with the progress listener of its factory (it generates nothing),
        // then ticks every 50 ms while it runs, running the tasks handed over to it after each tick (paused too); once that ends, or fails, it shuts down and is stopped.
        try {
            this.playerManager = new net.minecraft.class_3324();
            net.minecraft.class_3949 listener = this.progressListenerFactory.create(11);
            this.method_3786(listener);
            this.method_3774(listener);
            this.method_3791(this.metadata);
            this.loading = true;
            while (this.field_4544) {
                this.method_3748(() -> true);
                this.method_16208();
                // A fixed 50 ms pause after each tick, so a slow tick stretches the interval; the
                // game's loop keeps its schedule from a time reference instead.
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
            }
        } finally {
            try {
                this.method_3782();
            } finally {
                this.stopped = true;
            }
        }
    }
    private volatile boolean loading;
    private volatile boolean stopped;
    // The status the server shows, which takes the world's icon (no icon is read).
    private final net.minecraft.class_2926 metadata = new net.minecraft.class_2926();
    private net.minecraft.class_3324 playerManager;
    private int ticks;
    private final net.minecraft.class_2995 scoreboard = new net.minecraft.class_2995();
    public net.minecraft.class_3218 method_30002() { return this.method_3847(net.minecraft.class_1937.field_25179); }
    /** Saves each world's saved states, then the level file of the session. */
    public boolean method_3723(boolean p0, boolean p1, boolean p2) {
        java.util.List<net.minecraft.class_3218> worlds;
        synchronized (this.worlds) {
            worlds = new java.util.ArrayList<>(this.worlds.values());
        }
        // The save runs with no progress listener and with p1 passed on; p0 and p2 are not used
        // here, while in the game p0 turns off the save's log lines.
        for (net.minecraft.class_3218 world : worlds) world.method_14176(null, p1, false);
        if (this.session != null) this.session.method_27426(this.field_25132, this.saveProperties, null);
        return true;
    }
    public net.minecraft.class_2170 method_3734() { return this.commandManager; }
    /** A tick: counted, then the worlds tick. */
    public void method_3748(java.util.function.BooleanSupplier p0) {
        this.ticks++;
        this.method_3813(p0);
    }
    public boolean method_3750() { return this.stopped; }
    public net.minecraft.class_3324 method_3760() { return this.playerManager; }
    public net.minecraft.class_1928 method_3767() { return this.saveProperties != null ? this.saveProperties.gameRules() : null; }
    /** Waits until the overworld's chunk manager holds the spawn area. */
    public void method_3774(net.minecraft.class_3949 p0) {
        // The listener is not used and no start ticket is added at spawn, unlike the game's, which
        // adds one and reports progress to the listener.
        net.minecraft.class_3215 chunkManager = this.method_30002().method_14178();
        while (chunkManager.method_17301() != 441) this.method_16208();
    }
    public void method_3776(net.minecraft.class_1267 p0, boolean p1) {}
    public int method_3780() { return this.ticks; }
    /** Its shutdown, as the game's: its worlds and level file are saved. */
    public void method_3782() { this.method_3723(false, true, false); }
    /** Makes the overworld, then the nether and the end, with their dimension types and the seed of the save's generator options. */
    public void method_3786(net.minecraft.class_3949 p0) {
        net.minecraft.class_5285 generatorOptions = this.saveProperties.method_28057();
        long seed = generatorOptions.method_28028();
        synchronized (this.worlds) {
            this.worlds.put(net.minecraft.class_1937.field_25179, this.newWorld(net.minecraft.class_1937.field_25179, (net.minecraft.class_5268) this.saveProperties, p0, seed));
            // Always just the nether and the end beside the overworld, unlike the game, which
            // makes one world for each dimension in the generator options.
            for (net.minecraft.class_5321 key : new net.minecraft.class_5321[]{net.minecraft.class_1937.field_25180, net.minecraft.class_1937.field_25181}) {
                this.worlds.put(key, this.newWorld(key, null, p0, seed));
            }
        }
    }
    /** A world of the key, with its dimension type and that type's key; the one with the save's properties keeps time. */
    private net.minecraft.class_3218 newWorld(net.minecraft.class_5321 key, net.minecraft.class_5268 properties, net.minecraft.class_3949 listener, long seed) {
        return new net.minecraft.class_3218(this, null, this.session, properties, key,
                key == net.minecraft.class_1937.field_25180 ? net.minecraft.class_2874.field_24754 : key == net.minecraft.class_1937.field_25181 ? net.minecraft.class_2874.field_24755 : net.minecraft.class_2874.field_24753,
                new net.minecraft.class_2874(key == net.minecraft.class_1937.field_25180, key == net.minecraft.class_1937.field_25181), listener, null, false, seed, null, properties != null);
    }
    protected void method_3791(net.minecraft.class_2926 p0) {}
    public boolean method_3806() { return this.field_4544; }
    /** The worlds tick, then each player's connection, whose handler ticks its player (method_14226). */
    public void method_3813(java.util.function.BooleanSupplier p0) {
        synchronized (this.worlds) {
            for (net.minecraft.class_3218 world : this.worlds.values()) world.method_18765(p0);
        }
        for (net.minecraft.class_3222 player : this.playerManager.method_14571()) if (player.field_13987 != null) player.method_14226();
    }
    public boolean method_3820() { return this.loading; }
    public boolean method_3823() { return false; }
    public long method_3826() { return 0; }
    public net.minecraft.class_2995 method_3845() { return this.scoreboard; }
    public net.minecraft.class_3218 method_3847(net.minecraft.class_5321 p0) {
        synchronized (this.worlds) {
            // An unknown key makes and keeps a new world with no listener and seed 0, where the
            // game's lookup returns null.
            return this.worlds.computeIfAbsent(p0, key -> this.newWorld(key, null, null, 0L));
        }
    }
    public net.minecraft.class_2989 method_3851() { return null; }
    public boolean method_3866() { return false; }
}
