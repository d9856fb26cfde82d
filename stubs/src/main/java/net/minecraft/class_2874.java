// Stand-in for the game class net.minecraft.world.dimension.DimensionType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2874 {
    public static final net.minecraft.class_5321<class_2874> field_24753 = class_5321.method_29179(class_2378.field_25095, new class_2960("overworld"));
    public static final net.minecraft.class_5321<class_2874> field_24754 = class_5321.method_29179(class_2378.field_25095, new class_2960("the_nether"));
    public static final net.minecraft.class_5321<class_2874> field_24755 = class_5321.method_29179(class_2378.field_25095, new class_2960("the_end"));
    public class_2874() {}
    /** The types of the server's three worlds differ by these two only (the nether has a ceiling, the end a dragon fight). */
    public class_2874(boolean hasCeiling, boolean hasEnderDragonFight) {
        this.hasCeiling = hasCeiling;
        this.hasEnderDragonFight = hasEnderDragonFight;
    }
    private boolean hasCeiling;
    private boolean hasEnderDragonFight;
    public boolean method_27998() { return this.hasCeiling; }
    /**
     * These give null, while the game builds a chunk generator from the seed.
     */
    public static net.minecraft.class_2794 method_28533(long p0) { return null; }
    public static net.minecraft.class_2794 method_28535(long p0) { return null; }
    public boolean method_28540() { return this.hasEnderDragonFight; }
    // As in the game's three types, a bed works in the overworld alone, a respawn anchor in the nether.
    public boolean method_29956() { return !this.hasCeiling && !this.hasEnderDragonFight; }
    public boolean method_29957() { return this.hasCeiling; }
}
