// Stand-in for the game class net.minecraft.client.Keyboard (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The window's key events come in through method_1466: the key's held state is kept for class_3675.method_15987, the open screen takes the key first, else SpeedRunIGT takes a press as the player's input; then (with no screen) Esc, the F3 combos, F1 and the key bindings get it. The clipboard is kept in memory.
public class class_309 {
    public net.minecraft.class_310 field_1678;
    public boolean field_1679;
    private String clipboard = "";
    // The narrator option that Ctrl+B cycles (the game keeps it among its options).
    private final net.minecraft.class_4064 narrator = new net.minecraft.class_4064();
    public class_309() {}
    public void method_1455(String p0) { this.clipboard = p0; }
    public String method_1460() { return this.clipboard; }
    /**
     * Ignored here; in the game it decides whether a held key's repeats (action 2) reach the open
     * screen, whereas here every nonzero action does.
     */
    public void method_1462(boolean p0) {}
    public void method_1466(long p0, int p1, int p2, int p3, int p4) {
        if (p0 != this.field_1678.method_22683().method_4490()) return;
        if (p3 == 0) {
            net.minecraft.class_3675.PRESSED.remove(p1);
        } else {
            net.minecraft.class_3675.PRESSED.add(p1);
        }
        // The open screen takes the key first; a key it handles goes no further.
        if (this.field_1678.field_1755 != null) {
            net.minecraft.class_437 screen = this.field_1678.field_1755;
            if (p3 == 0 ? screen.method_16803(p1, p2, p4) : screen.method_25404(p1, p2, p4)) return;
        } else if (p3 != 0) {
            // A key pressed in the world is the player's input, which SpeedRunIGT takes as it comes in, before the key acts (a reset by it starts a run that waits).
            com.redlimerl.speedrunigt.SpeedRunIGT.onPlayerInput();
        }
        // Ctrl+B cycles the narrator.
        if (p3 != 0 && p1 == 66 && (p4 & 2) != 0) this.narrator.method_18500(this.field_1678.field_1690, 1);
        if (this.field_1678.field_1755 == null) {
            if (p3 == 0) {
                // F3 released flips the debug screen, unless it was held for a combo.
                if (p1 == 292) {
                    if (this.field_1679) {
                        this.field_1679 = false;
                    } else {
                        this.field_1678.field_1690.field_1866 = !this.field_1678.field_1690.field_1866;
                    }
                }
                return;
            }
            // Esc opens the game menu (only the pause, with F3 held).
            if (p1 == 256) this.field_1678.method_20539(net.minecraft.class_3675.PRESSED.contains(292));
            boolean combo = net.minecraft.class_3675.PRESSED.contains(292) && this.method_1468(p1);
            if (combo) this.field_1679 = true;
            // F1 hides the HUD.
            if (p1 == 290) this.field_1678.field_1690.field_1842 = !this.field_1678.field_1690.field_1842;
            if (!combo) net.minecraft.class_304.method_1420(net.minecraft.class_3675.method_15985(p1, p2));
        }
    }
    // The F3 combos: C copies the player's location, I the data of what the crosshair is on (with the server's part for permission level 2; the stand-in keeps no crosshair target), N flips spectator, F4 opens the game mode switcher.
    public boolean method_1468(int p0) {
        net.minecraft.class_746 player = this.field_1678.field_1724;
        // Only C, I, N and F4 are handled here; the game's F3 combos also include A, B, D, F, G,
        // H, P, Q and T.
        switch (p0) {
            case 67:
                if (player.method_7302()) return false;
                // The game's copied command also names the player's dimension through execute in;
                // this one leaves it out.
                this.method_1455(String.format(java.util.Locale.ROOT, "/tp @s %.2f %.2f %.2f %.2f %.2f", player.method_23317(), player.method_23318(), player.method_23321(), player.field_6031, player.field_5965));
                return true;
            case 73:
                if (player.method_7302()) return false;
                player.method_5687(2);
                return true;
            case 78:
                if (player.method_5687(2)) player.method_3142(player.method_7325() ? "/gamemode creative" : "/gamemode spectator");
                return true;
            case 293:
                if (player.method_5687(2)) this.field_1678.method_1507(new net.minecraft.class_5289());
                return true;
            default:
                return false;
        }
    }
}
