// Stand-in for the game class net.minecraft.client.gui.WorldGenerationProgressTracker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3953 implements net.minecraft.class_3949 {
    public net.minecraft.class_3951 field_17474;
    public class_3953(int p0) {
        this.field_17474 = new net.minecraft.class_3951(p0);
    }
    public void method_17670(net.minecraft.class_1923 p0, net.minecraft.class_2806 p1) { this.field_17474.method_17670(p0, p1); }
    /**
     * Always 0 here; the game returns its logger's percentage.
     */
    public int method_17678() { return 0; }
}
