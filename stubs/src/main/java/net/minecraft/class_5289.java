// Stand-in for the game class net.minecraft.client.gui.screen.GameModeSelectionScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5289 extends net.minecraft.class_437 {
    public static int field_24567;
    public class_5289() {}
    public void method_28064(net.minecraft.class_310 p0, java.util.Optional p1) {}
    public enum class_5290 {
        ;
        public static net.minecraft.class_5289.class_5290[] field_24580;
        private final String command;
        class_5290(net.minecraft.class_2561 text, String command, net.minecraft.class_1799 icon) { this.command = command; }
        public java.util.Optional method_28071(net.minecraft.class_1934 p0) { return null; }
        public String method_28075() { return this.command; }
        public java.util.Optional method_28078() { return null; }
    }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    protected void method_25426() { super.method_25426(); }
}
