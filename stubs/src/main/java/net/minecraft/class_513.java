// Stand-in for the game class net.minecraft.client.gui.screen.recipebook.RecipeBookResults (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_513 {
    public net.minecraft.class_310 field_3126;
    public class_513() {}
    public void method_2628(net.minecraft.class_4587 p0, int p1, int p2) {}
    /**
     * Always false, so no click is taken here.
     */
    public boolean method_2632(double p0, double p1, int p2, int p3, int p4, int p5, int p6) { return false; }
}
