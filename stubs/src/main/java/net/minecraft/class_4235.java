// Stand-in for the game class net.minecraft.client.sound.Channel (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4235 {
    public class_4235() {}
    public static class class_4236 {
        public class_4236() {}
    }
}
