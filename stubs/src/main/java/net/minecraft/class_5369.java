// Stand-in for the game class net.minecraft.client.gui.screen.pack.ResourcePackOrganizer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5369<T> {
    public class_5369() {}
    public java.util.stream.Stream<net.minecraft.class_5369.class_5371> method_29643() { return null; }
    public static class class_5371 {
        public class_5371() {}
        public net.minecraft.class_2561 method_29650() { return null; }
    }
}
