// Stand-in for the game class net.minecraft.client.gui.screen.world.WorldListWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The worlds of the saves folder (read once, or again when asked), by name; an entry for each whose name holds the search text.
public class class_528 extends net.minecraft.class_4280<net.minecraft.class_528.class_4272> {
    public java.util.List field_3239;
    public class_528(net.minecraft.class_526 screen, net.minecraft.class_310 client, int width, int height, int top, int bottom, int itemHeight, java.util.function.Supplier<String> search, net.minecraft.class_528 previous) {
        super(client, width, height, top, bottom, itemHeight);
        this.field_3239 = previous == null ? null : previous.field_3239;
        this.method_2750(search, false);
    }
    @SuppressWarnings("unchecked")
    public void method_2750(java.util.function.Supplier p0, boolean p1) {
        this.method_25339();
        if (this.field_3239 == null || p1) {
            this.field_3239 = this.levels();
            // Sorted by folder name here, while the game's list puts the most recently played
            // world first.
            this.field_3239.sort(java.util.Comparator.comparing(net.minecraft.class_34::method_248));
        }
        if (this.field_3239.isEmpty()) {
            // No world yet: the game goes straight to Create World.
            this.field_22740.method_1507(new net.minecraft.class_525(null, new net.minecraft.class_5292(net.minecraft.class_5285.method_28009())));
            return;
        }
        String search = ((String) p0.get()).toLowerCase(java.util.Locale.ROOT);
        for (net.minecraft.class_34 level : (java.util.List<net.minecraft.class_34>) this.field_3239) {
            if (level.method_252().toLowerCase(java.util.Locale.ROOT).contains(search) || level.method_248().toLowerCase(java.util.Locale.ROOT).contains(search)) {
                this.method_25321(new class_4272(level));
            }
        }
    }
    private java.util.List<net.minecraft.class_34> levels() {
        java.util.List<net.minecraft.class_34> levels = new java.util.ArrayList<>();
        java.io.File[] saves = this.field_22740.method_1586().method_19636().toFile().listFiles(java.io.File::isDirectory);
        // Every folder counts as a world here, named by its folder; the game's lists only folders
        // whose level file it can read, with the name saved there.
        for (java.io.File save : saves == null ? new java.io.File[0] : saves) levels.add(new net.minecraft.class_34(save.getName(), save.getName()));
        return levels;
    }
    // An entry: a click selects it, a second click within 250 ms plays it; its play starts its saved world.
    public class class_4272 extends net.minecraft.class_4280.class_4281<net.minecraft.class_528.class_4272> {
        private final net.minecraft.class_34 level;
        private long time;
        public class_4272(net.minecraft.class_34 level) { this.level = level; }
        public boolean method_25402(double p0, double p1, int p2) {
            class_528.this.method_25313(this);
            if (net.minecraft.class_156.method_658() - this.time < 250L) {
                this.method_20174();
                return true;
            }
            this.time = net.minecraft.class_156.method_658();
            return false;
        }
        public void method_20174() { class_528.this.field_22740.method_29606(this.level.method_248()); }
    }
}
