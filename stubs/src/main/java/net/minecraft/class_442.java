// Stand-in for the game class net.minecraft.client.gui.screen.TitleScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_442 extends net.minecraft.class_437 {
    public class_442() {}
    // Singleplayer (Select World) and Options.
    protected void method_25426() {
        // The game's title screen also has multiplayer, Realms, language, accessibility and quit
        // buttons.
        int y = this.field_22790 / 4 + 48;
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 100, y, 200, 20, new net.minecraft.class_2588("menu.singleplayer"), button -> this.field_22787.method_1507(new net.minecraft.class_526(this))));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 100, y + 84, 98, 20, new net.minecraft.class_2588("menu.options"), button -> this.field_22787.method_1507(new net.minecraft.class_429(this, this.field_22787.field_1690))));
    }
    // Esc does not close it.
    public boolean method_25422() { return false; }
    public void method_25393() {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
}
