// Stand-in for the game class net.minecraft.entity.player.PlayerEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1657 extends net.minecraft.class_1309 {
    public net.minecraft.class_1723 field_7498;
    public net.minecraft.class_1656 field_7503;
    public net.minecraft.class_1703 field_7512;
    public net.minecraft.class_1661 field_7514;
    public class_1657() {}
    /** A player with its inventory, its own screen handler (open while no other is) and its hunger. */
    public class_1657(net.minecraft.class_1937 p0, net.minecraft.class_2338 p1, com.mojang.authlib.GameProfile p2) {
        // The world, position and profile are ignored here, unlike the game's player, which keeps
        // its profile and is placed at the position.
        this.field_7514 = new net.minecraft.class_1661(this);
        this.field_7498 = new net.minecraft.class_1723();
        this.field_7512 = this.field_7498;
        this.hungerManager = new net.minecraft.class_1702();
    }
    private net.minecraft.class_1702 hungerManager;
    /**
     * Gives null here rather than the empty OptionalInt that the game's base player returns.
     */
    public java.util.OptionalInt method_17355(net.minecraft.class_3908 p0) { return null; }
    public boolean method_21824() { return false; }
    public float method_7261(float p0) { return 0; }
    public void method_7281(net.minecraft.class_2960 p0) {}
    public boolean method_7302() { return false; }
    public void method_7324(net.minecraft.class_1297 p0) {}
    public void method_7331() {}
    public void method_7336(net.minecraft.class_1934 p0) {}
    public net.minecraft.class_1702 method_7344() { return this.hungerManager; }
    public void method_7350() {}
    public net.minecraft.class_1799 method_18866(net.minecraft.class_1937 p0, net.minecraft.class_1799 p1) { return super.method_18866(p0, p1); }
}
