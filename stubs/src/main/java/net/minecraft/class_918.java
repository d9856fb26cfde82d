// Stand-in for the game class net.minecraft.client.render.item.ItemRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_918 {
    public static net.minecraft.class_2960 field_21010 = new net.minecraft.class_2960("textures/misc/enchanted_item_glint.png");
    public float field_4730;
    public class_918() {}
    /**
     * These draw nothing here, unlike the game's, which draw the stack at p1, p2 on screen.
     */
    public void method_27953(net.minecraft.class_1799 p0, int p1, int p2) {}
    public void method_4010(net.minecraft.class_1799 p0, int p1, int p2) {}
    public void method_4023(net.minecraft.class_1799 p0, int p1, int p2) {}
    public void method_4025(net.minecraft.class_327 p0, net.minecraft.class_1799 p1, int p2, int p3) {}
}
