// Stand-in for the game class net.minecraft.util.math.BlockBox (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3341 {
    public int field_14376;
    public int field_14377;
    public int field_14378;
    public int field_14379;
    public int field_14380;
    public int field_14381;
    public class_3341(int p0, int p1, int p2, int p3, int p4, int p5) {
        this.field_14381 = p0; this.field_14380 = p1; this.field_14379 = p2;
        this.field_14378 = p3; this.field_14377 = p4; this.field_14376 = p5;
    }
    /** The box between two corners given in any order. */
    public static net.minecraft.class_3341 method_14666(int p0, int p1, int p2, int p3, int p4, int p5) {
        return new class_3341(Math.min(p0, p3), Math.min(p1, p4), Math.min(p2, p5), Math.max(p0, p3), Math.max(p1, p4), Math.max(p2, p5));
    }
    /** Grows this box to hold the other one too. */
    public void method_14668(net.minecraft.class_3341 p0) {
        this.field_14381 = Math.min(this.field_14381, p0.field_14381); this.field_14380 = Math.min(this.field_14380, p0.field_14380); this.field_14379 = Math.min(this.field_14379, p0.field_14379);
        this.field_14378 = Math.max(this.field_14378, p0.field_14378); this.field_14377 = Math.max(this.field_14377, p0.field_14377); this.field_14376 = Math.max(this.field_14376, p0.field_14376);
    }
    public net.minecraft.class_2382 method_22874() {
        // Uses (min + max) / 2, so a box from 0 to 3 has its center at 1; the game adds half the
        // inclusive size to the minimum, giving 2.
        return new class_2382((this.field_14381 + this.field_14378) / 2, (this.field_14380 + this.field_14377) / 2, (this.field_14379 + this.field_14376) / 2);
    }
}
