// Stand-in for the game class net.minecraft.server.network.ServerPlayerEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3222 extends net.minecraft.class_1657 implements net.minecraft.class_1712 {
    public net.minecraft.class_3442 field_13966;
    public net.minecraft.class_3225 field_13974;
    public net.minecraft.class_3244 field_13987;
    public net.minecraft.server.MinecraftServer field_13995;
    public net.minecraft.class_5321 field_23191;
    public net.minecraft.class_2338 field_23192;
    public class_3222(net.minecraft.server.MinecraftServer p0, net.minecraft.class_3218 p1, com.mojang.authlib.GameProfile p2, net.minecraft.class_3225 p3) {
        super(p1, p1.method_27911(), p2);
        // The player is in its world, under its profile's uuid.
        this.field_6002 = p1;
        this.method_5826(p2.getId());
        this.field_13995 = p0;
        this.field_13974 = p3;
        p3.field_14008 = this;
        this.field_13966 = new net.minecraft.class_3442();
    }
    public net.minecraft.class_3218 method_14220() { return (net.minecraft.class_3218) this.field_6002; }
    /**
     * This is ignored; the game sets the entity that the player's view follows.
     */
    public void method_14224(net.minecraft.class_1297 p0) {}
    /** Its tick as a player, from its connection's handler each server tick: its play time counts on in its stats. */
    public void method_14226() { this.method_7281(net.minecraft.class_3468.field_15417); }
    /** A custom statistic of the id goes up by one in its stat handler. */
    public void method_7281(net.minecraft.class_2960 p0) {
        net.minecraft.class_3445 stat = net.minecraft.class_3468.field_15419.method_14956(p0);
        this.field_13966.method_15023(this, stat, this.field_13966.method_15025(stat) + 1);
    }
    public void method_14245(net.minecraft.class_3218 p0) {}
    public net.minecraft.class_3442 method_14248() { return this.field_13966; }
    /** Teleports the player: to another world it leaves its world's players for that world's, whose world its client joins in the client's next tick, as the game's respawn packet does; then its connection places it. */
    public void method_14251(net.minecraft.class_3218 p0, double p1, double p2, double p3, float p4, float p5) {
        if (p0 != this.field_6002) {
            this.method_14220().method_18770(this);
            this.enter(p0);
        }
        this.field_13987.method_14363(p1, p2, p3, p4, p5);
    }
    /** Sets the player's game mode, which its client's interaction manager takes in the client's next tick, as the game's game state packet does. */
    public void method_7336(net.minecraft.class_1934 p0) {
        this.field_13974.gameMode = p0;
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> {
            if (client.field_1761 != null) client.field_1761.gameMode = p0;
        });
    }
    public boolean method_7325() { return this.field_13974.method_14257() == net.minecraft.class_1934.field_9219; }
    /**
     * The spawn point fields field_23191 and field_23192 are never read here; the game returns the
     * player's set spawn position and world.
     */
    public net.minecraft.class_2338 method_26280() { return null; }
    public net.minecraft.class_5321 method_26281() { return null; }
    public boolean method_26282() { return false; }
    /** Opens the factory's screen handler as the player's current one (the one open before is closed) and sends its screen to the player's connection. */
    public java.util.OptionalInt method_17355(net.minecraft.class_3908 p0) {
        if (this.field_7512 != this.field_7498) this.method_14247();
        // The id only grows here, where the game's cycles from 1 to 100; the game also adds the
        // player as the handler's listener, so slot changes reach the client.
        net.minecraft.class_1703 handler = p0.method_17357(++this.syncId, this.field_7514, this);
        // The title is null here; the game's packet carries the factory's display name.
        this.field_13987.method_14364(new net.minecraft.class_3944(this.syncId, handler.field_17493, null));
        this.field_7512 = handler;
        return java.util.OptionalInt.of(this.syncId);
    }
    private int syncId;
    /** Closes its current screen handler; its own is current again. */
    public void method_14247() {
        // No close packet is sent here; the game first tells the client to close the screen.
        this.field_7512.method_7595(this);
        this.field_7512 = this.field_7498;
    }
    protected void method_5623(double p0, boolean p1, net.minecraft.class_2680 p2, net.minecraft.class_2338 p3) { super.method_5623(p0, p1, p2, p3); }
    /** A change of world (through a portal), as the game's: the player leaves its world and enters the given one, whose world its client then joins in its next tick; leaving the End for the overworld (its exit portal), its client opens the end credits instead (from the second time on the player enters at once), whose end enters the overworld. */
    public net.minecraft.class_1297 method_5731(net.minecraft.class_3218 p0) {
        Runnable enter = () -> this.enter(p0);
        if (this.field_6002.method_27983() == net.minecraft.class_1937.field_25181 && p0.method_27983() == net.minecraft.class_1937.field_25179) {
            this.method_14220().method_18770(this);
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            if (this.seenCredits) enter.run();
            else client.execute(() -> client.method_1507(new net.minecraft.class_445(true, () -> this.field_13995.execute(enter))));
            this.seenCredits = true;
            return this;
        }
        // The second leave of the world, as in the game's: the mod's portal hook (standardrng MixinServerPlayerEntity, ordinal 1) lands on it.
        this.method_14220().method_18770(this);
        enter.run();
        return this;
    }
    private boolean seenCredits;
    // Enters the world (having left its own), its interaction manager with it: its client joins it in the client's next tick.
    private void enter(net.minecraft.class_3218 world) {
        this.field_6002 = world;
        this.field_13974.field_14007 = world;
        world.method_18771(this);
        ((net.minecraft.class_1132) this.field_13995).joined.set(this);
    }
    public void method_5773() { super.method_5773(); }
    public void method_5848() { super.method_5848(); }
    public void method_5859(double p0, double p1, double p2) { super.method_5859(p0, p1, p2); }
    public boolean method_5873(net.minecraft.class_1297 p0, boolean p1) { return super.method_5873(p0, p1); }
    public void method_6009(net.minecraft.class_1293 p0, boolean p1) { super.method_6009(p0, p1); }
    public void method_6020(net.minecraft.class_1293 p0) { super.method_6020(p0); }
    public void method_6078(net.minecraft.class_1282 p0) { super.method_6078(p0); }
    public void method_6129(net.minecraft.class_1293 p0) { super.method_6129(p0); }
    public void method_7324(net.minecraft.class_1297 p0) { super.method_7324(p0); }
    /** A message to the player, over its connection: the client's chat shows it as a system message in the client's next tick, as the game's chat packet does. */
    public void method_9203(net.minecraft.class_2561 p0, java.util.UUID p1) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (this.field_13987 != null) client.execute(() -> client.field_1705.method_1755(net.minecraft.class_2556.field_11735, p0, p1));
    }
}
