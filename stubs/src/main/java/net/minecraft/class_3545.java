// Stand-in for the game class net.minecraft.util.Pair (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3545<A, B> {
    public class_3545(A p0, B p1) { this.left = p0; this.right = p1; }
    public B method_15441() { return this.right; }
    public A method_15442() { return this.left; }
    private A left;
    private B right;
}
