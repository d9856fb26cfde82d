// Stand-in for the game class net.minecraft.util.Pair (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3545<A, B> {
    public class_3545() {}
    public class_3545(A p0, B p1) {}
    public B method_15441() { return null; }
    public A method_15442() { return null; }
}
