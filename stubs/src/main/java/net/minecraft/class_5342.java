// Stand-in for the game class net.minecraft.loot.condition.LootConditionType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5342 {
    /**
     * Ignores the serializer, which the game keeps.
     */
    public class_5342(net.minecraft.class_5335 p0) {}
}
