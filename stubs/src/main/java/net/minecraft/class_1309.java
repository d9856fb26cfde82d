// Stand-in for the game class net.minecraft.entity.LivingEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1309 extends net.minecraft.class_1297 {
    public int field_6210;
    public float field_6211;
    public int field_6213;
    public float field_6220;
    public float field_6225;
    public long field_6226;
    public float field_6229;
    public int field_6235;
    public float field_6241;
    public float field_6243;
    public float field_6249;
    public float field_6251;
    public boolean field_6252;
    public net.minecraft.class_1657 field_6258;
    public float field_6259;
    public float field_6264;
    public int field_6265;
    public net.minecraft.class_1268 field_6266;
    public int field_6279;
    public float field_6283;
    public class_1309() {}
    public class_1309(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) { super(p0, p1); }
    // Its health (no attributes: the game's default maximum, 20) and the hand it last began to use an item with (none yet).
    private float health = 20.0F;
    private net.minecraft.class_1268 activeHand;
    protected void method_16077(net.minecraft.class_1282 p0, boolean p1) {}
    public void method_18865(net.minecraft.class_1799 p0, net.minecraft.class_1937 p1, net.minecraft.class_1309 p2) {}
    public net.minecraft.class_1799 method_18866(net.minecraft.class_1937 p0, net.minecraft.class_1799 p1) { return null; }
    protected net.minecraft.class_4095<?> method_18867(com.mojang.serialization.Dynamic<?> p0) { return null; }
    public net.minecraft.class_4095 method_18868() { return null; }
    public void method_23667(net.minecraft.class_1268 p0, boolean p1) {}
    public net.minecraft.class_4095.class_5303 method_28306() { return null; }
    public void method_29242(net.minecraft.class_1309 p0, boolean p1) {}
    public boolean method_29504() { return this.health <= 0.0F; }
    public boolean method_5805() { return !this.field_5988 && this.health > 0.0F; }
    public net.minecraft.class_2960 method_5989() { return null; }
    public net.minecraft.class_1324 method_5996(net.minecraft.class_1320 p0) { return null; }
    public net.minecraft.class_1799 method_5998(net.minecraft.class_1268 p0) { return null; }
    public void method_6007() {}
    public void method_6009(net.minecraft.class_1293 p0, boolean p1) {}
    public int method_6014() { return 0; }
    protected float method_6017() { return 0; }
    public void method_6020(net.minecraft.class_1293 p0) {}
    public void method_6025(float p0) {}
    public int method_6028() { return 0; }
    public net.minecraft.class_1799 method_6030() { return null; }
    public float method_6032() { return this.health; }
    public void method_6033(float p0) { this.health = Math.max(0.0F, Math.min(p0, this.method_6063())); }
    public float method_6036(net.minecraft.class_1282 p0, float p1) { return 0; }
    public void method_6040() {}
    public net.minecraft.class_1799 method_6047() { return null; }
    public int method_6048() { return 0; }
    /**
     * Gives null here, where the game returns the entity's own random generator.
     */
    public java.util.Random method_6051() { return null; }
    public float method_6055(float p0) { return 0; }
    /**
     * Null until method_6019 runs, where the game's hand comes from synced flags and is never
     * null.
     */
    public net.minecraft.class_1268 method_6058() { return this.activeHand; }
    /** Begins using the item in that hand: the hand is kept. */
    public void method_6019(net.minecraft.class_1268 p0) { this.activeHand = p0; }
    public boolean method_6059(net.minecraft.class_1291 p0) { return false; }
    /**
     * Always 20 here, where the game reads the maximum health attribute.
     */
    public float method_6063() { return 20.0F; }
    public float method_6067() { return 0; }
    public net.minecraft.class_1306 method_6068() { return null; }
    /** Death: the entity takes the dying pose. */
    public void method_6078(net.minecraft.class_1282 p0) { this.method_18380(net.minecraft.class_4050.field_18082); }
    public net.minecraft.class_1799 method_6079() { return null; }
    public void method_6091(net.minecraft.class_243 p0) {}
    public int method_6096() { return 0; }
    protected void method_6099(net.minecraft.class_1282 p0, int p1, boolean p2) {}
    public void method_6103(net.minecraft.class_1297 p0, int p1) {}
    public void method_6104(net.minecraft.class_1268 p0) {}
    public float method_6107() { return 0; }
    protected void method_6108() {}
    public boolean method_6109() { return false; }
    public boolean method_6115() { return false; }
    public net.minecraft.class_1799 method_6118(net.minecraft.class_1304 p0) { return null; }
    public void method_6119() {}
    public void method_6129(net.minecraft.class_1293 p0) {}
    public float method_6132(net.minecraft.class_1282 p0, float p1) { return 0; }
    /** Damage from a source: unless dead already, the health drops by the amount, and with none left the entity dies. Nothing blocks it (no shield). */
    public boolean method_5643(net.minecraft.class_1282 p0, float p1) {
        // Each call on a living entity subtracts the full amount and returns true, where the game
        // also weighs armor and ignores hits during the brief invulnerability after one.
        if (this.method_29504()) return false;
        boolean blocked = false;
        net.minecraft.class_1297 attacker = p0.method_5529();
        this.method_6033(this.method_6032() - p1);
        if (this.method_29504()) this.method_6078(p0);
        return !blocked;
    }
    public void method_5670() { super.method_5670(); }
    public void method_5773() { super.method_5773(); }
}
