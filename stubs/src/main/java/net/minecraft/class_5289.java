// Stand-in for the game class net.minecraft.client.gui.screen.GameModeSelectionScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The F3+F4 switcher: it starts on the entry of the player's game mode, F4 moves to the next entry, and letting F3 go closes it and sends the chosen entry's command (method_28064). The stand-in's enum has no entries of its own (the game's four are not named here), and draws nothing.
public class class_5289 extends net.minecraft.class_437 {
    public static int field_24567;
    private java.util.Optional<class_5290> selected;
    public class_5289() {
        net.minecraft.class_636 interactionManager = net.minecraft.class_310.method_1551().field_1761;
        this.selected = class_5290.method_28071(interactionManager == null ? null : interactionManager.method_2920());
    }
    public static void method_28064(net.minecraft.class_310 p0, java.util.Optional p1) {
        if (p0.field_1724 == null || !p1.isPresent()) return;
        class_5290 gameMode = (class_5290) p1.get();
        // Sends the command even when the mode is already the current one; the game's sends it
        // only for a different mode.
        if (p0.field_1724.method_5687(2)) p0.field_1724.method_3142(gameMode.method_28075());
    }
    public boolean method_25404(int p0, int p1, int p2) {
        if (p0 == 293 && this.selected.isPresent()) {
            this.selected = this.selected.get().method_28078();
            return true;
        }
        return super.method_25404(p0, p1, p2);
    }
    public boolean method_16803(int p0, int p1, int p2) {
        if (p0 != 292) return super.method_16803(p0, p1, p2);
        this.field_22787.method_1507(null);
        method_28064(this.field_22787, this.selected);
        return true;
    }
    public enum class_5290 {
        ;
        public static net.minecraft.class_5289.class_5290[] field_24580;
        private final String command;
        class_5290(net.minecraft.class_2561 text, String command, net.minecraft.class_1799 icon) { this.command = command; }
        /**
         * Always empty here, so nothing is selected and F4 does nothing; the game's returns the
         * entry for the given mode.
         */
        public static java.util.Optional method_28071(net.minecraft.class_1934 p0) { return java.util.Optional.empty(); }
        public String method_28075() { return this.command; }
        public java.util.Optional method_28078() { return java.util.Optional.of(values()[(this.ordinal() + 1) % values().length]); }
    }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    protected void method_25426() { super.method_25426(); }
}
