// Stand-in for the game class net.minecraft.client.gui.screen.ChatScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The chat: a field at the bottom, opened with the given text; Enter sends its trimmed text through the client's player and closes, Esc closes.
public class class_408 extends net.minecraft.class_437 {
    public String field_18973 = "";
    public net.minecraft.class_4717 field_21616;
    public net.minecraft.class_342 field_2382;
    public class_408() {}
    public class_408(String p0) {
        super(new net.minecraft.class_2585(""));
        this.field_18973 = p0;
    }
    /**
     * Does nothing here; the game refreshes command suggestions as the text changes.
     */
    public void method_23945(String p0) {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    public boolean method_25404(int p0, int p1, int p2) {
        if (super.method_25404(p0, p1, p2)) return true;
        if (p0 == 256) {
            this.field_22787.method_1507(null);
            return true;
        }
        // Only Enter and Esc act here; the game also browses sent messages with the arrow keys.
        if (p0 != 257 && p0 != 335) return false;
        String text = this.field_2382.method_1882().trim();
        if (!text.isEmpty()) this.field_22787.field_1724.method_3142(text);
        this.field_22787.method_1507(null);
        return true;
    }
    protected void method_25426() {
        super.method_25426();
        this.field_2382 = new net.minecraft.class_342(this.field_22793, 4, this.field_22790 - 12, this.field_22789 - 4, 12, new net.minecraft.class_2588("chat.editBox"));
        this.field_2382.method_1880(256);
        this.field_2382.method_1858(false);
        this.field_2382.method_1852(this.field_18973);
        this.field_2382.method_1863(this::method_23945);
        this.field_22786.add(this.field_2382);
        this.field_21616 = new net.minecraft.class_4717();
        this.method_20085(this.field_2382);
    }
}
