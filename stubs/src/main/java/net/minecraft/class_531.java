// Stand-in for the game class net.minecraft.client.gui.hud.spectator.SpectatorMenu (Minecraft 1.16.1, intermediary name): the group of entries it shows (at first one of none, the game's root teleports to other players being none here), its page and its selected slot.
package net.minecraft;

public class class_531 {
    public net.minecraft.class_535 field_3258;
    // The selected slot (-1: none) and the page shown.
    int selected = -1;
    private int page;
    public class_531(net.minecraft.class_536 p0) {
        this.field_3258 = new net.minecraft.class_535() {
            public java.util.List method_2780() { return java.util.Collections.emptyList(); }
        };
    }
    public net.minecraft.class_535 method_2776() { return this.field_3258; }
    /** The group's entry in a slot (null: none): seven on the first page, then six a page from the second slot on (the first goes back a page); the last two slots go to the next page and close the menu. */
    net.minecraft.class_537 command(int slot) {
        java.util.List<?> entries = this.field_3258.method_2780();
        int index = slot + this.page * 6;
        // Unlike the game, which gives a blank command for empty slots and its own page and close
        // commands for slots 0, 7 and 8, this gives null for them.
        return slot < 7 && (this.page == 0 || slot > 0) && index < entries.size() ? (net.minecraft.class_537) entries.get(index) : null;
    }
    /** Whether the slot can be used: its entry enabled, the close, the page back, or the next page while entries follow. */
    boolean enabled(int slot) {
        net.minecraft.class_537 command = this.command(slot);
        return command != null ? command.method_16893() : slot == 8 || (slot == 0 && this.page > 0) || (slot == 7 && 7 + this.page * 6 < this.field_3258.method_2780().size());
    }
    /** A slot picked: picked again while it can be used, its entry is used or the page turns (answers true for the close); else it is selected (an empty slot is not). */
    boolean use(int slot) {
        if (this.command(slot) == null && slot < 7 && (slot > 0 || this.page == 0)) return false;
        if (this.selected != slot || !this.enabled(slot)) {
            this.selected = slot;
            return false;
        }
        if (slot == 8) return true;
        if (this.command(slot) != null) {
            this.command(slot).method_2783(this);
        } else {
            this.page += slot == 7 ? 1 : -1;
            this.selected = -1;
        }
        return false;
    }
}
