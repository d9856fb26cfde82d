// Stand-in for the game class net.minecraft.world.gen.GenerationStep (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2893 {
    public class_2893() {}
    public enum class_2895 {
        ;
    }
}
