// Stand-in for the game class net.minecraft.client.gui.widget.EntryListWidget (Minecraft 1.16.1, intermediary name): names and types.
package net.minecraft;

// Keeps the client, its bounds, its entries, the selection and the scroll; drawing lays the visible rows out and has each entry draw itself there, and a click goes to the entry under it.
public abstract class class_350<E extends net.minecraft.class_350.class_351<E>> extends net.minecraft.class_362 implements net.minecraft.class_4068 {
    public int field_19085;
    public int field_19086;
    public int field_19087;
    public int field_19088;
    public net.minecraft.class_310 field_22740;
    public int field_22741;
    public int field_22742;
    public int field_22743;
    public boolean field_22744 = true;
    private final java.util.List<E> entries = new java.util.ArrayList<>();
    private E selected;
    private double scrollAmount;
    public class_350() {}
    public class_350(net.minecraft.class_310 p0, int p1, int p2, int p3, int p4, int p5) {
        this.field_22740 = p0;
        this.field_22742 = p1;
        this.field_22743 = p2;
        this.field_19085 = p3;
        this.field_19086 = p4;
        this.field_22741 = p5;
        this.field_19088 = 0;
        this.field_19087 = p1;
    }
    public void method_25307(double p0) { this.scrollAmount = Math.max(0, Math.min(p0, Math.max(0, this.method_25340() * this.field_22741 - (this.field_19086 - this.field_19085 - 4)))); }
    public E method_25308(double p0, double p1) {
        int half = this.method_25322() / 2;
        int center = this.field_19088 + this.field_22742 / 2;
        int offset = (int) Math.floor(p1 - this.field_19085) + (int) this.method_25341() - 4;
        int index = offset / this.field_22741;
        return p0 < this.method_25329() && p0 >= center - half && p0 <= center + half && index >= 0 && offset >= 0 && index < this.method_25340() ? this.entries.get(index) : null;
    }
    /**
     * Draws no highlight behind the selected row, unlike the game.
     */
    public void method_25311(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, float p5) {
        for (int index = 0; index < this.method_25340(); index++) {
            int top = p2 + index * this.field_22741;
            if (top + this.field_22741 >= this.field_19085 && top <= this.field_19086) {
                E entry = this.entries.get(index);
                boolean hovered = this.method_25405(p3, p4) && java.util.Objects.equals(this.method_25308(p3, p4), entry);
                entry.method_25343(p0, index, top, p1, this.method_25322(), this.field_22741 - 4, p3, p4, hovered, p5);
            }
        }
    }
    public void method_25313(E p0) { this.selected = p0; }
    protected void method_25314(java.util.Collection<E> p0) {
        this.entries.clear();
        this.entries.addAll(p0);
    }
    protected boolean method_25316() { return false; }
    public int method_25321(E p0) {
        this.entries.add(p0);
        return this.entries.size() - 1;
    }
    public int method_25322() { return 220; }
    public void method_25324(E p0) { this.method_25307(this.entries.indexOf(p0) * this.field_22741 + this.field_22741 / 2.0 - (this.field_19086 - this.field_19085) / 2.0); }
    protected void method_25325(net.minecraft.class_4587 p0) {}
    public E method_25326(int p0) { return this.entries.get(p0); }
    protected int method_25329() { return this.field_22742 / 2 + 124; }
    public boolean method_25330(E p0) {
        // Clears the selection even when the entry was not in the list, unlike the game, which
        // clears it only after a removal succeeds.
        if (p0 == this.selected) this.selected = null;
        return this.entries.remove(p0);
    }
    public void method_25333(int p0) {
        this.field_19088 = p0;
        this.field_19087 = p0 + this.field_22742;
    }
    public E method_25334() { return this.selected; }
    @SuppressWarnings("unchecked")
    public E method_25336() { return (E) super.method_25399(); }
    public void method_25339() {
        this.entries.clear();
        this.selected = null;
    }
    public int method_25340() { return this.entries.size(); }
    public double method_25341() { return this.scrollAmount; }
    /**
     * Draws only the rows, unlike the game, which also draws the background, the edge shading and
     * the scrollbar.
     */
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {
        this.method_25325(p0);
        this.method_25311(p0, this.field_19088 + this.field_22742 / 2 - this.method_25322() / 2 + 2, this.field_19085 + 4 - (int) this.method_25341(), p1, p2, p3);
    }
    public java.util.List<E> method_25396() { return this.entries; }
    public boolean method_25401(double p0, double p1, double p2) {
        this.method_25307(this.method_25341() - p2 * this.field_22741 / 2.0);
        return true;
    }
    /**
     * Handles no scrollbar drag and no dragging state, unlike the game, which also reacts to a
     * press on the scrollbar.
     */
    public boolean method_25402(double p0, double p1, int p2) {
        E entry = this.method_25405(p0, p1) ? this.method_25308(p0, p1) : null;
        if (entry == null || !entry.method_25402(p0, p1, p2)) return false;
        this.method_25395(entry);
        return true;
    }
    public boolean method_25405(double p0, double p1) { return p1 >= this.field_19085 && p1 <= this.field_19086 && p0 >= this.field_19088 && p0 <= this.field_19087; }
    public static abstract class class_351<E extends net.minecraft.class_350.class_351<E>> implements net.minecraft.class_364 {
        public class_351() {}
        public void method_25343(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, boolean p8, float p9) {}
    }
}
