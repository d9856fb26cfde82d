// Stand-in for the game class net.minecraft.client.item.TooltipContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// How an item's tooltip is shown: normal, or advanced (F3+H), which adds the item's id.
public interface class_1836 {
    boolean method_8035();
    public enum class_1837 implements net.minecraft.class_1836 {
        NORMAL, ADVANCED;
        public boolean method_8035() { return this == ADVANCED; }
    }
}
