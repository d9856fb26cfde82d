// Stand-in for the game class net.minecraft.client.gui.widget.TextFieldWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Keeps its text, cursor and selection: typed characters are written at the cursor while focused (within the maximum length and the text predicate), Backspace and Delete erase, the arrows move the cursor, a click focuses it; each change is told to the changed listener.
public class class_342 extends net.minecraft.class_339 implements net.minecraft.class_4068, net.minecraft.class_364 {
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int selectionEnd;
    private boolean editable = true;
    private boolean focusUnlocked = true;
    private boolean hasBorder = true;
    private java.util.function.Consumer<String> changedListener;
    private java.util.function.Predicate<String> textPredicate = text -> true;
    public class_342(net.minecraft.class_327 p0, int p1, int p2, int p3, int p4, net.minecraft.class_2561 p5) { super(p1, p2, p3, p4, p5); }
    public void method_1852(String p0) {
        if (!this.textPredicate.test(p0)) return;
        this.text = p0.length() > this.maxLength ? p0.substring(0, this.maxLength) : p0;
        this.method_1872();
        this.changed();
    }
    public void method_1854(java.util.function.BiFunction<String, Integer, String> p0) {}
    public void method_1856(boolean p0) { this.focusUnlocked = p0; }
    public void method_1858(boolean p0) { this.hasBorder = p0; }
    public int method_1859() { return this.hasBorder ? this.method_25368() - 8 : this.method_25368(); }
    public void method_1862(boolean p0) { this.field_22764 = p0; }
    public void method_1863(java.util.function.Consumer<String> p0) { this.changedListener = p0; }
    /**
     * Does nothing here, while the game counts ticks for the cursor blink.
     */
    public void method_1865() {}
    public String method_1866() { return this.text.substring(Math.min(this.cursor, this.selectionEnd), Math.max(this.cursor, this.selectionEnd)); }
    public void method_1868(int p0) {}
    public void method_1872() { this.cursor = this.selectionEnd = this.text.length(); }
    public void method_1876(boolean p0) { this.method_25365(p0); }
    public void method_1880(int p0) {
        this.maxLength = p0;
        if (this.text.length() > p0) {
            this.text = this.text.substring(0, p0);
            this.changed();
        }
    }
    public String method_1882() { return this.text; }
    public void method_1884(int p0) { this.selectionEnd = Math.max(0, Math.min(p0, this.text.length())); }
    public boolean method_1885() { return this.field_22764; }
    public void method_1887(String p0) {}
    public void method_1888(boolean p0) { this.editable = p0; }
    public void method_1890(java.util.function.Predicate<String> p0) { this.textPredicate = p0; }
    public boolean method_20315() { return this.field_22764 && this.method_25370() && this.editable; }
    public boolean method_25400(char p0, int p1) {
        if (!this.method_20315() || p0 < ' ' || p0 == 127 || p0 == '\u00a7') return false;
        this.write(String.valueOf(p0));
        return true;
    }
    public boolean method_25402(double p0, double p1, int p2) {
        if (!this.field_22764) return false;
        boolean inside = p0 >= this.field_22760 && p0 < this.field_22760 + this.field_22758 && p1 >= this.field_22761 && p1 < this.field_22761 + this.field_22759;
        if (this.focusUnlocked) this.method_1876(inside);
        // Unlike the game, a click inside does not move the cursor to the clicked character.
        return this.method_25370() && inside && p2 == 0;
    }
    public boolean method_25404(int p0, int p1, int p2) {
        if (!this.method_20315()) return false;
        // Only Backspace, Delete and the arrows are handled, and the modifiers in p2 are ignored.
        // Home, End, copy, paste, select-all and Shift selection do nothing here, unlike the game.
        switch (p0) {
            case 259: // Backspace
            case 261: // Delete
                if (this.cursor == this.selectionEnd) this.selectionEnd = Math.max(0, Math.min(this.cursor + (p0 == 259 ? -1 : 1), this.text.length()));
                this.write("");
                return true;
            case 262: // Right
            case 263: // Left
                this.cursor = this.selectionEnd = Math.max(0, Math.min(this.cursor + (p0 == 262 ? 1 : -1), this.text.length()));
                return true;
            default:
                return false;
        }
    }
    private void write(String insert) {
        if (!this.editable) return;
        int start = Math.min(this.cursor, this.selectionEnd);
        int end = Math.max(this.cursor, this.selectionEnd);
        int room = this.maxLength - this.text.length() + (end - start);
        if (insert.length() > room) insert = insert.substring(0, room);
        String written = this.text.substring(0, start) + insert + this.text.substring(end);
        if (!this.textPredicate.test(written)) return;
        this.text = written;
        this.cursor = this.selectionEnd = start + insert.length();
        this.changed();
    }
    private void changed() {
        if (this.changedListener != null) this.changedListener.accept(this.text);
    }
}
