// Stand-in for the game class class_2554 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_2554 implements net.minecraft.class_5250 {
    public class_2554() {}
    private final java.util.List<net.minecraft.class_2561> siblings = new java.util.ArrayList<>();
    private net.minecraft.class_2583 style = new net.minecraft.class_2583();
    String ownText() { return ""; }
    public String getString() {
        StringBuilder b = new StringBuilder(this.ownText());
        for (net.minecraft.class_2561 t : this.siblings) b.append(t.getString());
        return b.toString();
    }
    public net.minecraft.class_5250 method_10852(net.minecraft.class_2561 p0) { this.siblings.add(p0); return this; }
    public net.minecraft.class_5250 method_10862(net.minecraft.class_2583 p0) { this.style = p0; return this; }
    public net.minecraft.class_2583 method_10866() { return this.style; }
    /**
     * Gives the plain text here; the game's toString prints siblings and style.
     */
    public String toString() { return this.getString(); }
}
