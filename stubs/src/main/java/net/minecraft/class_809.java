// Stand-in for the game class net.minecraft.client.render.model.json.ModelTransformation (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_809 {
    public class_809() {}
    public enum class_811 {
        ;
    }
}
