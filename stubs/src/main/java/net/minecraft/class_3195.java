// Stand-in for the game class net.minecraft.world.gen.feature.StructureFeature (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3195<C> {
    public static net.minecraft.class_3195<?> field_24855;
    public static net.minecraft.class_3195 field_24858;
    public static net.minecraft.class_3195 field_24860;
    public class_3195() {}
    public java.util.List<net.minecraft.class_1959.class_1964> method_13149() { return null; }
}
