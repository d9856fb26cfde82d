// Stand-in for the game class net.minecraft.client.gui.screen.CreditsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The credits; the end credits, as they open, are where SpeedRunIGT completes a run. Closing them (Esc) runs their finish action, then closes the screen, as the game's do.
public class class_445 extends net.minecraft.class_437 {
    private final boolean endCredits;
    private final Runnable finishAction;
    public class_445(boolean p0, Runnable p1) {
        this.endCredits = p0;
        this.finishAction = p1;
    }
    protected void method_25426() {
        // The game's version also reads the poem and credits text here.
        if (this.endCredits) com.redlimerl.speedrunigt.SpeedRunIGT.onEndCredits();
    }
    public void method_25419() {
        this.finishAction.run();
        this.field_22787.method_1507(null);
    }
}
