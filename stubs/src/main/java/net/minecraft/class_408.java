// Stand-in for the game class net.minecraft.client.gui.screen.ChatScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_408 extends net.minecraft.class_437 {
    public String field_18973 = "";
    public net.minecraft.class_4717 field_21616;
    public net.minecraft.class_342 field_2382;
    public class_408() {}
    public void method_23945(String p0) {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    public boolean method_25404(int p0, int p1, int p2) { return super.method_25404(p0, p1, p2); }
    protected void method_25426() { super.method_25426(); }
}
