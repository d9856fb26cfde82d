// Stand-in for the game class net.minecraft.nbt.AbstractListTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2483<T extends net.minecraft.class_2520> extends java.util.AbstractList<T> implements net.minecraft.class_2520 {
    public class_2483() {}
    public void add(int p0, T p1) {}

}
