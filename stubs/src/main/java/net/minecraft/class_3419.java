// Stand-in for the game class net.minecraft.sound.SoundCategory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_3419 {
    field_15245, field_15248, field_15251;
}
