// Stand-in for the game class net.minecraft.entity.attribute.EntityAttribute (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1320 {
    public class_1320() {}
}
