// Stand-in for the game class net.minecraft.server.command.ServerCommandSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2168 implements net.minecraft.class_2172 {
    public class_2168() {}
    /** A source on the server whose feedback goes to the output (the game's also carries a position, world, level and entity). */
    public class_2168(net.minecraft.class_2165 p0, net.minecraft.server.MinecraftServer p1) {
        this.output = p0;
        this.server = p1;
    }
    private net.minecraft.class_2165 output;
    private net.minecraft.server.MinecraftServer server;
    public net.minecraft.server.MinecraftServer method_9211() { return this.server; }
    /**
     * The second flag is ignored here, while the game's also tells operators when it is set.
     */
    public void method_9226(net.minecraft.class_2561 p0, boolean p1) { if (this.output != null) this.output.method_9203(p0, new java.util.UUID(0L, 0L)); }
}
