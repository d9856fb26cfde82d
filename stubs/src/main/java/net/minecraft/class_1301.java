// Stand-in for the game class net.minecraft.predicate.entity.EntityPredicates (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1301 {
    /**
     * Null here; the game sets it.
     */
    public static java.util.function.Predicate field_6155;
    public class_1301() {}
}
