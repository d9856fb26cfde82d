// Stand-in for the game class net.minecraft.tag.Tag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3494<T> {
    public interface class_5123<T> extends net.minecraft.class_3494<T> {
    }
}
