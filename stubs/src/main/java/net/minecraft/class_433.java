// Stand-in for the game class net.minecraft.client.gui.screen.GameMenuScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_433 extends net.minecraft.class_437 {
    private boolean showMenu;
    /** The menu, or (false) only the pause of F3+Esc, without buttons. */
    public class_433(boolean p0) {
        super(new net.minecraft.class_2588(p0 ? "menu.game" : "menu.paused"));
        this.showMenu = p0;
    }
    protected void method_25426() {
        if (this.showMenu) this.method_20543();
    }
    public void method_25393() { super.method_25393(); }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    /** Quit to the title screen, as the game's in its own world: the client leaves the world behind the saving screen, then the title screen opens. */
    public void method_19836(net.minecraft.class_4185 p0) {
        p0.field_22763 = false;
        this.field_22787.field_1687.method_8525();
        this.field_22787.method_18099();
        // Always the title screen here; the game opens it only after singleplayer, otherwise the
        // Realms or multiplayer screen.
        this.field_22787.method_1507(new net.minecraft.class_442());
    }
    public void method_19838(net.minecraft.class_4185 p0) {}
    public void method_19841(net.minecraft.class_4185 p0) {}
    public void method_19842(String p0, net.minecraft.class_4185 p1) {}
    /** Of the game's buttons, the ones the mod takes over: back to the game, advancements, statistics (the stats screen with the player's stat handler), feedback, report bugs, open to LAN and quit to the title screen (the stand-in's other handlers do nothing). */
    public void method_20543() {
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 102, this.field_22790 / 4 + 8, 204, 20, new net.minecraft.class_2588("menu.returnToGame"), button -> this.field_22787.method_1507(null)));
        // This press does nothing here; the game's opens the advancements screen.
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 102, this.field_22790 / 4 + 32, 98, 20, new net.minecraft.class_2588("gui.advancements"), button -> {}));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 + 4, this.field_22790 / 4 + 32, 98, 20, new net.minecraft.class_2588("gui.stats"), button -> this.field_22787.method_1507(new net.minecraft.class_447(this, this.field_22787.field_1724.method_3143()))));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 102, this.field_22790 / 4 + 56, 98, 20, new net.minecraft.class_2588("menu.sendFeedback"), button -> this.method_19842("", button)));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 + 4, this.field_22790 / 4 + 56, 98, 20, new net.minecraft.class_2588("menu.reportBugs"), this::method_19841));
        // Always active here; the game's enables it only in singleplayer while the world is not
        // yet open to LAN.
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 + 4, this.field_22790 / 4 + 80, 98, 20, new net.minecraft.class_2588("menu.shareToLan"), this::method_19838));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 102, this.field_22790 / 4 + 104, 204, 20, new net.minecraft.class_2588("menu.returnToMenu"), this::method_19836));
    }
}
