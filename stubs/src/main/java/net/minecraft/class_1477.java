// Stand-in for the game class net.minecraft.entity.passive.SquidEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1477 extends net.minecraft.class_1480 {
    public float field_6903;
    public float field_6904;
    public float field_6907;
    public float field_6908;
    public float field_6912;
    public class_1477() {}
    /**
     * Updates none of the float fields, unlike the game.
     */
    public void method_6007() { super.method_6007(); }
    public void method_6091(net.minecraft.class_243 p0) { super.method_6091(p0); }
}
