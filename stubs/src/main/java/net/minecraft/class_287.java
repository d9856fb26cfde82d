// Stand-in for the game class net.minecraft.client.render.BufferBuilder (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Takes vertices between a begin and an end and keeps none of them; nothing is uploaded.
public class class_287 extends net.minecraft.class_4585 implements net.minecraft.class_4584 {
    private boolean building;
    public class_287(int p0) {}
    public void method_1326() { this.building = false; }
    /**
     * There is no check for a build that is already open, while the game throws
     * IllegalStateException.
     */
    public void method_1328(int p0, net.minecraft.class_293 p1) { this.building = true; }
    public boolean method_22893() { return this.building; }
}
