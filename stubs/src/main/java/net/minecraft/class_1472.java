// Stand-in for the game class net.minecraft.entity.passive.SheepEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1472 extends net.minecraft.class_1429 {
    public class_1472() {}
    /**
     * The setters keep nothing, unlike the game's.
     */
    public boolean method_6629() { return false; }
    public void method_6631(net.minecraft.class_1767 p0) {}
    public net.minecraft.class_1767 method_6633() { return null; }
    public void method_6635(boolean p0) {}
}
