// Stand-in for the game class net.minecraft.server.ServerNetworkIo (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3242 {
    public class_3242() {}
    public java.net.SocketAddress method_14353() { return null; }
}
