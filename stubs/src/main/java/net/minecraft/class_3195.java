// Stand-in for the game class net.minecraft.world.gen.feature.StructureFeature (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3195<C> {
    /** The fortress: blazes spawn in it, one or two at a time (the stand-in's own numbers). */
    public static net.minecraft.class_3195<?> field_24855 = new class_3195<>(java.util.Collections.singletonList(new class_1959.class_1964(class_1299.field_6099, 1, 1, 2)));
    public static net.minecraft.class_3195 field_24858 = new class_3195<>(java.util.Collections.emptyList());
    public static net.minecraft.class_3195 field_24860 = new class_3195<>(java.util.Collections.emptyList());
    public class_3195() { this(java.util.Collections.emptyList()); }
    class_3195(java.util.List<class_1959.class_1964> monsterSpawns) { this.monsterSpawns = monsterSpawns; }
    private final java.util.List<class_1959.class_1964> monsterSpawns;
    public java.util.List<net.minecraft.class_1959.class_1964> method_13149() { return this.monsterSpawns; }
}
