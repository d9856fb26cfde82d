// Stand-in for the game class net.minecraft.text.Style (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// An unchanging style: the formattings, colour, events and insertion given to it; each change gives a new style.
public class class_2583 {
    private final java.util.Set<net.minecraft.class_124> formattings;
    private final net.minecraft.class_5251 color;
    private final net.minecraft.class_2568 hoverEvent;
    private final net.minecraft.class_2558 clickEvent;
    private final String insertion;
    public class_2583() { this(java.util.EnumSet.noneOf(net.minecraft.class_124.class), null, null, null, null); }
    private class_2583(java.util.Set<net.minecraft.class_124> p0, net.minecraft.class_5251 p1, net.minecraft.class_2568 p2, net.minecraft.class_2558 p3, String p4) {
        this.formattings = p0;
        this.color = p1;
        this.hoverEvent = p2;
        this.clickEvent = p3;
        this.insertion = p4;
    }
    public net.minecraft.class_2583 method_10949(net.minecraft.class_2568 p0) { return new class_2583(this.formattings, this.color, p0, this.clickEvent, this.insertion); }
    public net.minecraft.class_2583 method_10958(net.minecraft.class_2558 p0) { return new class_2583(this.formattings, this.color, this.hoverEvent, p0, this.insertion); }
    public net.minecraft.class_2583 method_10975(String p0) { return new class_2583(this.formattings, this.color, this.hoverEvent, this.clickEvent, p0); }
    /**
     * Every formatting is only added to the set here; in the game a colour formatting sets the
     * colour and reset gives the empty style.
     */
    public net.minecraft.class_2583 method_10977(net.minecraft.class_124 p0) {
        java.util.Set<net.minecraft.class_124> formattings = java.util.EnumSet.copyOf(this.formattings);
        formattings.add(p0);
        return new class_2583(formattings, this.color, this.hoverEvent, this.clickEvent, this.insertion);
    }
    /** Bold is the formatting field_1067 (the timeline's completed rows are written bold with it). */
    public boolean method_10984() { return this.formattings.contains(net.minecraft.class_124.field_1067); }
    public net.minecraft.class_2583 method_27703(net.minecraft.class_5251 p0) { return new class_2583(this.formattings, p0, this.hoverEvent, this.clickEvent, this.insertion); }
}
