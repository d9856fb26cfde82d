// Stand-in for the game class net.minecraft.client.gui.DrawableHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_332 {
    public static net.minecraft.class_2960 field_22735 = new net.minecraft.class_2960("textures/gui/options_background.png");
    public static net.minecraft.class_2960 field_22737 = new net.minecraft.class_2960("textures/gui/icons.png");
    public class_332() {}
    /**
     * Draws nothing, like every draw method in this class here.
     */
    public static void method_25290(net.minecraft.class_4587 p0, int p1, int p2, float p3, float p4, int p5, int p6, int p7, int p8) {}
    public static void method_25293(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, float p5, float p6, int p7, int p8, int p9, int p10) {}
    public static void method_25294(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, int p5) {}
    public void method_25296(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, int p5, int p6) {}
    public static void method_25298(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, int p5, net.minecraft.class_1058 p6) {}
    public void method_25302(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, int p5, int p6) {}
    public void method_25303(net.minecraft.class_4587 p0, net.minecraft.class_327 p1, String p2, int p3, int p4, int p5) {}
    public void method_25304(int p0) {}
    /**
     * Always 0 because the setter above keeps nothing, while the game gives the z offset last set.
     */
    public int method_25305() { return 0; }
    public static void method_27533(net.minecraft.class_1159 p0, net.minecraft.class_287 p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) {}
    public void method_27534(net.minecraft.class_4587 p0, net.minecraft.class_327 p1, net.minecraft.class_5348 p2, int p3, int p4, int p5) {}
    public void method_27535(net.minecraft.class_4587 p0, net.minecraft.class_327 p1, net.minecraft.class_5348 p2, int p3, int p4, int p5) {}
}
