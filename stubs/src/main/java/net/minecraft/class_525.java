// Stand-in for the game class net.minecraft.client.gui.screen.world.CreateWorldScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The world's name field and its buttons (game mode, difficulty, cheats, data packs and game rules keep no choice here); "More World Options"
// turns to the page of the options dialog (its seed field); Create starts the world, named as typed, through the client's method_29607.
public class class_525 extends net.minecraft.class_437 {
    public net.minecraft.class_4185 field_24286;
    public net.minecraft.class_4185 field_24287;
    public final net.minecraft.class_5292 field_24588;
    public net.minecraft.class_4185 field_25478;
    public net.minecraft.class_4185 field_3182;
    public net.minecraft.class_4185 field_3186;
    public net.minecraft.class_342 field_3188;
    public net.minecraft.class_4185 field_3193;
    public boolean field_3202;
    private final net.minecraft.class_437 parent;
    /**
     * Only the generator options are kept; the game's screen also fills its fields from the level
     * settings, path and registries.
     */
    public class_525(net.minecraft.class_437 p0, net.minecraft.class_1940 p1, net.minecraft.class_5285 p2, java.nio.file.Path p3, net.minecraft.class_5318.class_5319 p4) { this(p0, new net.minecraft.class_5292(p2)); }
    public class_525(net.minecraft.class_437 p0, net.minecraft.class_5292 p1) {
        super(new net.minecraft.class_2588("selectWorld.create"));
        this.parent = p0;
        this.field_24588 = p1;
    }
    protected void method_2710(boolean p0) {
        this.field_3202 = p0;
        for (net.minecraft.class_339 widget : new net.minecraft.class_339[] {this.field_3188, this.field_3186, this.field_24286, this.field_3182, this.field_25478, this.field_24287}) widget.field_22764 = !p0;
        this.field_24588.field_24594.field_22764 = p0;
        this.field_3193.method_25355(new net.minecraft.class_2588(p0 ? "gui.done" : "selectWorld.moreWorldOptions"));
    }
    public void method_2736() {
        // The trimmed name, even a blank one, is used as the save folder's name here; the game's
        // screen makes a distinct, file-safe folder name and blocks Create while the name is
        // blank.
        String name = this.field_3188.method_1882().trim();
        net.minecraft.class_5285 generatorOptions = this.field_24588.generatorOptions(false);
        // These settings are fixed whatever the buttons show: hardcore and cheats off, fresh game
        // rules and only the vanilla data pack; the game's screen takes them from its choices.
        net.minecraft.class_1940 levelInfo = new net.minecraft.class_1940(name, net.minecraft.class_1934.field_9215, false, net.minecraft.class_1267.field_5805, false, new net.minecraft.class_1928(), new net.minecraft.class_5359(java.util.Collections.singletonList("vanilla"), java.util.Collections.emptyList()));
        this.field_22787.method_29607(name, levelInfo, net.minecraft.class_5318.method_29117(), generatorOptions);
    }
    public void method_25393() {
        super.method_25393();
        this.field_3188.method_1865();
    }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {
        if (this.field_3202) {
            this.method_25303(p0, this.field_22793, net.minecraft.class_1074.method_4662("selectWorld.enterSeed"), this.field_22789 / 2 - 100, 47, -6250336);
            this.field_24588.method_25394(p0, p1, p2, p3);
        } else {
            this.method_25303(p0, this.field_22793, net.minecraft.class_1074.method_4662("selectWorld.enterName"), this.field_22789 / 2 - 100, 47, -6250336);
            this.field_3188.method_25394(p0, p1, p2, p3);
        }
        super.method_25394(p0, p1, p2, p3);
    }
    protected void method_25426() {
        super.method_25426();
        int left = this.field_22789 / 2 - 155;
        int right = this.field_22789 / 2 + 5;
        this.field_3188 = this.method_25429(new net.minecraft.class_342(this.field_22793, this.field_22789 / 2 - 100, 60, 200, 20, new net.minecraft.class_2588("selectWorld.enterName")));
        this.field_3188.method_1852(net.minecraft.class_1074.method_4662("selectWorld.newWorld"));
        this.field_3186 = this.method_25411(new net.minecraft.class_4185(left, 100, 150, 20, new net.minecraft.class_2588("selectWorld.gameMode"), button -> {}));
        this.field_24286 = this.method_25411(new net.minecraft.class_4185(right, 100, 150, 20, new net.minecraft.class_2588("options.difficulty"), button -> {}));
        this.field_3182 = this.method_25411(new net.minecraft.class_4185(left, 151, 150, 20, new net.minecraft.class_2588("selectWorld.allowCommands"), button -> {}));
        this.field_25478 = this.method_25411(new net.minecraft.class_4185(right, 151, 150, 20, new net.minecraft.class_2588("selectWorld.dataPacks"), button -> {}));
        this.field_24287 = this.method_25411(new net.minecraft.class_4185(left, 185, 150, 20, new net.minecraft.class_2588("selectWorld.gameRules"), button -> {}));
        this.field_3193 = this.method_25411(new net.minecraft.class_4185(right, 185, 150, 20, new net.minecraft.class_2588("selectWorld.moreWorldOptions"), button -> this.method_2710(!this.field_3202)));
        this.method_25411(new net.minecraft.class_4185(left, this.field_22790 - 28, 150, 20, new net.minecraft.class_2588("selectWorld.create"), button -> this.method_2736()));
        this.method_25411(new net.minecraft.class_4185(right, this.field_22790 - 28, 150, 20, new net.minecraft.class_2588("gui.cancel"), button -> this.field_22787.method_1507(this.parent)));
        this.field_24588.init(this, this.field_22793);
        this.method_2710(this.field_3202);
    }
    /** Esc goes back to the screen it was opened from, as the game's does. */
    public void method_25419() { this.field_22787.method_1507(this.parent); }
}
