// Stand-in for the game class net.minecraft.client.gui.screen.recipebook.RecipeBookWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_507 implements net.minecraft.class_364, net.minecraft.class_4068 {
    public net.minecraft.class_361 field_3088;
    public net.minecraft.class_342 field_3089;
    public net.minecraft.class_310 field_3091;
    public net.minecraft.class_512 field_3098;
    public class_507() {}
    public void method_2601(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4) {}
    public void method_2603(boolean p0) {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {}
    public boolean method_25400(char p0, int p1) { return false; }
    /**
     * Never takes a click here, unlike the game's widget.
     */
    public boolean method_25402(double p0, double p1, int p2) { return false; }
    public boolean method_25404(int p0, int p1, int p2) { return false; }
}
