// Stand-in for the game class net.minecraft.loot.condition.LootCondition (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5341 {
    /**
     * Null by default here; abstract in the game.
     */
    default net.minecraft.class_5342 method_29325() { return null; }
    public interface class_210 {
        net.minecraft.class_5341 build();
    }
}
