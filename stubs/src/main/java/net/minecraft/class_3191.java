// Stand-in for the game class net.minecraft.client.render.BlockBreakingInfo (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3191 {
    public int field_13858;
    public net.minecraft.class_2338 field_13860;
    public class_3191() {}
    /**
     * The stage is ignored; the game stores it.
     */
    public void method_13987(int p0) {}
}
