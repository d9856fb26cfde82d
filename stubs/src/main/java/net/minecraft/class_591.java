// Stand-in for the game class net.minecraft.client.render.entity.model.PlayerEntityModel (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_591<T extends net.minecraft.class_1309> extends net.minecraft.class_572<T> {
    public boolean field_3480;
    /**
     * Ignores both; the game builds the parts and keeps the thin-arms flag.
     */
    public class_591(float p0, boolean p1) {}
    public void method_2823(net.minecraft.class_4587 p0, net.minecraft.class_4588 p1, int p2, int p3) {}
}
