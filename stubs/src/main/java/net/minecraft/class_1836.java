// Stand-in for the game class net.minecraft.client.item.TooltipContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1836 {
    public enum class_1837 implements net.minecraft.class_1836 {
        ;
        public boolean method_8035() { return false; }
    }
}
