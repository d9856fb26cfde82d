// Stand-in for the game class net.minecraft.resource.ResourcePackManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3283<T extends net.minecraft.class_3288> {
    public class_3283() {}
    public void close() {}
    public java.util.Collection<T> method_14441() { return null; }
    public void method_14447(java.util.Collection p0) {}
    public T method_14449(String p0) { return null; }
}
