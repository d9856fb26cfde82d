// Stand-in for the game class net.minecraft.entity.attribute.EntityAttributes (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5134 {
    /**
     * Null here, unlike the game's attributes.
     */
    public static net.minecraft.class_1320 field_23716;
    public static net.minecraft.class_1320 field_23719;
    public static net.minecraft.class_1320 field_23721;
    public static net.minecraft.class_1320 field_23723;
    public class_5134() {}
}
