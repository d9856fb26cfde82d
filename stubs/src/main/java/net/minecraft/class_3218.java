// Stand-in for the game class net.minecraft.server.world.ServerWorld (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3218 extends net.minecraft.class_1937 implements net.minecraft.class_5281 {
    public net.minecraft.server.MinecraftServer field_13959;
    // The world's entities by UUID, those added to it; the client's world reads them from its own thread.
    public java.util.Map field_13960 = new java.util.concurrent.ConcurrentHashMap();
    public net.minecraft.class_5268 field_24456;
    public class_3218() { this.persistentStates = new net.minecraft.class_26(); }
    public class_3218(net.minecraft.server.MinecraftServer p0, java.util.concurrent.Executor p1, net.minecraft.class_32.class_5143 p2, net.minecraft.class_5268 p3, net.minecraft.class_5321 p4, net.minecraft.class_5321 p5, net.minecraft.class_2874 p6, net.minecraft.class_3949 p7, net.minecraft.class_2794 p8, boolean p9, long p10, java.util.List p11, boolean p12) {
        // The executor, progress listener, chunk generator, spawners and last flag go unused here;
        // the game builds its chunk manager and mob spawning from them.
        super(null, p4, p5, p6, null, false, p9, p10);
        this.field_13959 = p0;
        this.field_24456 = p3;
        this.persistentStates = p2 != null ? new net.minecraft.class_26(new java.io.File(p2.method_27424(p4), "data"), null) : new net.minecraft.class_26();
        // The End has its dragon fight, made with the seed of the server's generator options.
        if (p6 != null && p6.method_28540() && p0.method_27728() != null) this.enderDragonFight = new net.minecraft.class_2881(this, this.method_8412(), null);
    }
    private net.minecraft.class_2881 enderDragonFight;
    private final java.util.List<net.minecraft.class_3222> players = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final net.minecraft.class_3215 chunkManager = new net.minecraft.class_3215();
    /** The seed of the server's generator options. */
    public long method_8412() { return this.field_13959.method_27728().method_28057().method_28028(); }
    protected boolean method_14175(net.minecraft.class_1297 p0) { this.field_13960.put(p0.method_5667(), p0); return true; }
    public net.minecraft.class_3215 method_14178() { return this.chunkManager; }
    public net.minecraft.class_1297 method_14190(java.util.UUID p0) { return (net.minecraft.class_1297) this.field_13960.get(p0); }
    /** The entity of that network id among those the world holds. */
    public net.minecraft.class_1297 method_8469(int p0) {
        for (Object entity : this.field_13960.values()) if (((net.minecraft.class_1297) entity).method_5628() == p0) return (net.minecraft.class_1297) entity;
        return null;
    }
    public net.minecraft.class_1949<net.minecraft.class_2248> method_14196() { return this.blockTickScheduler; }
    private final net.minecraft.class_1949<net.minecraft.class_2248> blockTickScheduler = new net.minecraft.class_1949<>(this, block -> block == null || block == class_2246.field_10124, null, null);
    /**
     * No particles are sent, and 0 is returned; the game sends them to each player in range and
     * counts the players reached.
     */
    public int method_14199(net.minecraft.class_2394 p0, double p1, double p2, double p3, int p4, double p5, double p6, double p7, double p8) { return 0; }
    public net.minecraft.class_26 method_17983() { return this.persistentStates; }
    /** The rules of the server's save. */
    public net.minecraft.class_1928 method_8450() { return this.field_13959 != null ? this.field_13959.method_3767() : null; }
    private final net.minecraft.class_26 persistentStates;
    /** Saves the world's saved states, unless saving is off (the stand-in has no chunks to save). */
    public void method_14176(net.minecraft.class_3536 p0, boolean p1, boolean p2) { if (!p2) this.persistentStates.method_125(); }
    public void method_18762(net.minecraft.class_1297 p0) {}
    /** A tick: the rain timer of the world's properties runs down and, run out, is rolled anew (the stand-in changes no weather); the world's time goes on; its entities, its players among them, tick unless removed; as the game's entity tracker does, each player's connection is sent the position of every other entity (here each tick). */
    public void method_18765(java.util.function.BooleanSupplier p0) {
        if (this.field_24456 != null && this.field_24456.method_155() <= 0) {
            int rainTime = this.field_24456.method_190();
            this.field_24456.method_164(rainTime > 0 ? rainTime - 1 : this.field_9229.nextInt(this.field_24456.method_156() ? 12000 : 168000) + 12000);
        }
        this.method_29203();
        java.util.Set<net.minecraft.class_1297> entities = new java.util.LinkedHashSet<>(this.field_13960.values());
        entities.addAll(this.players);
        for (net.minecraft.class_1297 entity : entities) if (!entity.field_5988) entity.method_5773();
        for (net.minecraft.class_3222 player : this.players) for (net.minecraft.class_1297 entity : entities) if (entity != player && !entity.field_5988 && player.field_13987 != null) player.field_13987.method_14364(new net.minecraft.class_2777(entity));
    }
    /**
     * This is null here, not the game's list of the world's players that pass the test.
     */
    public java.util.List method_18766(java.util.function.Predicate p0) { return null; }
    public void method_18770(net.minecraft.class_3222 p0) { this.players.remove(p0); }
    public void method_18771(net.minecraft.class_3222 p0) { this.players.add(p0); }
    public void method_18774(net.minecraft.class_1297 p0) {}
    public net.minecraft.class_5138 method_27056() { return this.structureAccessor; }
    private final net.minecraft.class_5138 structureAccessor = new class_5138();
    public net.minecraft.server.MinecraftServer method_8503() { return this.field_13959; }
    /**
     * This is null here; the game gives the world's spawn position from its properties, which a
     * new player starts at.
     */
    public net.minecraft.class_2338 method_27911() { return null; }
    public net.minecraft.class_2881 method_29198() { return this.enderDragonFight; }
    /**
     * This is ignored; the game sets the world's time of day.
     */
    public void method_29199(long p0) {}
    /**
     * The body is empty, so the tick moves no time here; the game's advances the world's time.
     */
    public void method_29203() {}
    public java.util.List<net.minecraft.class_3222> method_18456() { return this.players; }
    public net.minecraft.class_2802 method_8398() { return this.method_14178(); }
    /** A block set here is set in the client's world of this key too, as the game's block update reaches its players' clients. */
    public boolean method_30092(net.minecraft.class_2338 p0, net.minecraft.class_2680 p1, int p2, int p3) {
        this.toClients(p0, (world, pos) -> world.method_30092(pos, p1, p2, p3));
        return super.method_30092(p0, p1, p2, p3);
    }
    /** A block event happens here, then in the client's world of this key, as the game's block event packet reaches its players' clients. */
    public void method_8427(net.minecraft.class_2338 p0, net.minecraft.class_2248 p1, int p2, int p3) {
        super.method_8427(p0, p1, p2, p3);
        this.toClients(p0, (world, pos) -> world.method_8427(pos, p1, p2, p3));
    }
    // While the world has players, the one client's world of this key takes the change in the client's next tick.
    private void toClients(net.minecraft.class_2338 p0, java.util.function.BiConsumer<net.minecraft.class_638, net.minecraft.class_2338> change) {
        if (this.players.isEmpty()) return;
        net.minecraft.class_2338 pos = new net.minecraft.class_2338(p0);
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> {
            if (client.field_1687 != null && client.field_1687.method_27983() == this.method_27983()) change.accept(client.field_1687, pos);
        });
    }
    /** A spawned entity is added to the world. */
    public boolean method_8649(net.minecraft.class_1297 p0) { return this.method_14175(p0); }
}
