// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.HoldingPatternPhase (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1517 extends net.minecraft.class_1512 {
    public net.minecraft.class_11 field_7043;
    public boolean field_7044;
    public class_1517() {}
    protected void method_6842() {}
    public void method_6843(net.minecraft.class_1657 p0) {}
    public void method_6855() { super.method_6855(); }
}
