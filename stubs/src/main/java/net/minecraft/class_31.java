// Stand-in for the game class net.minecraft.world.level.LevelProperties (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_31 implements net.minecraft.class_5268, net.minecraft.class_5219 {
    public class_31() {}
    public class_31(net.minecraft.class_1940 p0, net.minecraft.class_5285 p1, com.mojang.serialization.Lifecycle p2) {
        this.levelInfo = p0;
        this.generatorOptions = p1;
    }
    private net.minecraft.class_1940 levelInfo;
    private net.minecraft.class_5285 generatorOptions;
    private final java.util.Set<String> serverBrands = new java.util.LinkedHashSet<>();
    public net.minecraft.class_5285 method_28057() { return this.generatorOptions; }
    public net.minecraft.class_1928 gameRules() { return this.levelInfo != null ? this.levelInfo.gameRules() : null; }
    public net.minecraft.class_1934 gameMode() { return this.levelInfo != null ? this.levelInfo.gameMode() : null; }
    // The Player tag of the level file the world was opened from.
    net.minecraft.class_2487 player;
    public net.minecraft.class_2487 player() { return this.player; }
    /**
     * The modded flag is ignored here; the game also records whether any brand came from a modded
     * server.
     */
    public void method_24285(String p0, boolean p1) { this.serverBrands.add(p0); }
    public java.util.Set method_27432() { return this.serverBrands; }
    // The rain timer (the stand-in keeps them in memory; no weather changes).
    private int rainTime;
    public void method_164(int p0) { this.rainTime = p0; }
    public int method_190() { return this.rainTime; }
    /** The level's tag: the brands of the servers that ran it and its generator options, as their codec writes them. */
    public net.minecraft.class_2487 method_163(net.minecraft.class_5318 p0, net.minecraft.class_2487 p1) {
        // Only brands, generator options and the player are written here; the game's tag also
        // holds the spawn, time, weather, game rules and more.
        net.minecraft.class_2487 tag = new net.minecraft.class_2487();
        net.minecraft.class_2499 brands = new net.minecraft.class_2499();
        for (String brand : this.serverBrands) brands.add(brands.size(), net.minecraft.class_2519.method_23256(brand));
        tag.method_10566("ServerBrands", brands);
        net.minecraft.class_5285.CODEC.encodeStart(net.minecraft.class_2509.field_11560, this.generatorOptions).result().ifPresent(worldGen -> method_29030(tag, (net.minecraft.class_2520) worldGen));
        if (p1 != null) tag.method_10566("Player", p1);
        return tag;
    }
    public static void method_29030(net.minecraft.class_2487 p0, net.minecraft.class_2520 p1) { p0.method_10566("WorldGenSettings", p1); }
}
