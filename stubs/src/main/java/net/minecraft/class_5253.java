// Stand-in for the game class net.minecraft.client.gui.hud.BackgroundHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5253 {
    public class_5253() {}
    public static class class_5254 {
        public class_5254() {}
        /**
         * Each returns 0 here, unlike the game's.
         */
        public static int method_27762(int p0) { return 0; }
        public static int method_27763(int p0, int p1) { return 0; }
        public static int method_27764(int p0, int p1, int p2, int p3) { return 0; }
    }
}
