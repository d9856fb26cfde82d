// Stand-in for the game class net.minecraft.entity.damage.DamageSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1282 {
    public static net.minecraft.class_1282 field_5868;
    public class_1282() {}
    public net.minecraft.class_1297 method_5526() { return null; }
    public net.minecraft.class_1297 method_5529() { return null; }
    public boolean method_5535() { return false; }
}
