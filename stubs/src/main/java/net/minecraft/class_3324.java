// Stand-in for the game class net.minecraft.server.PlayerManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3324 {
    public class_3324() {}
    /** The server's players, who joined through the client's start of a world; the game's default view distance. */
    private final java.util.List<net.minecraft.class_3222> players = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Fixed here, while the game sets it from the server's settings.
     */
    private final int viewDistance = 10;
    private boolean cheatsAllowed;
    public int method_14568() { return this.viewDistance; }
    public java.util.List<net.minecraft.class_3222> method_14571() { return this.players; }
    public int method_14574() { return this.players.size(); }
    public boolean method_14579() { return this.cheatsAllowed; }
    public net.minecraft.class_3222 method_14602(java.util.UUID p0) {
        return this.players.stream().filter(player -> p0.equals(player.method_5667())).findFirst().orElse(null);
    }
    public void method_14607(boolean p0) { this.cheatsAllowed = p0; }
}
