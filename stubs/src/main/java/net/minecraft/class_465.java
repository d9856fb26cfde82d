// Stand-in for the game class net.minecraft.client.gui.screen.ingame.HandledScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_465 extends net.minecraft.class_437 {
    public int field_2776;
    public int field_2792;
    public int field_2800;
    public class_465() {}
    public void method_25393() { super.method_25393(); }
    protected void method_25426() { super.method_25426(); }
}
