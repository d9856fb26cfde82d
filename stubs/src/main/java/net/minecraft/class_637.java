// Stand-in for the game class net.minecraft.client.network.ClientCommandSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The client's source of command suggestions: the coordinates offered for a position are those of the block the player
// looks at (the client's crosshair target), else "~ ~ ~".
public class class_637 implements net.minecraft.class_2172 {
    private final net.minecraft.class_310 client;
    public class_637(net.minecraft.class_634 networkHandler, net.minecraft.class_310 client) { this.client = client; }
    public java.util.Collection method_17771() { return this.suggestions(this.client.field_1765); }
    /**
     * Gives the block's whole coordinates, where the game offers the hit point's exact
     * coordinates.
     */
    public java.util.Collection method_17772() { return this.suggestions(this.client.field_1765); }
    private java.util.Collection<String> suggestions(net.minecraft.class_239 target) {
        if (target == null || target.method_17783() != net.minecraft.class_239.class_240.field_1332) return java.util.Collections.singleton("~ ~ ~");
        net.minecraft.class_2338 pos = ((net.minecraft.class_3965) target).pos;
        return java.util.Collections.singleton(pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260());
    }
}
