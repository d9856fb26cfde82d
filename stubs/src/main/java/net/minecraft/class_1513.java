// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.ChargingPlayerPhase (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1513 extends net.minecraft.class_1512 {
    public net.minecraft.class_243 field_7038;
    public class_1513() {}
    /**
     * The target p0 is ignored and field_7038 is left unchanged, whereas the game's phase stores
     * the point it charges at.
     */
    public void method_6840(net.minecraft.class_243 p0) {}
    public void method_6855() { super.method_6855(); }
}
