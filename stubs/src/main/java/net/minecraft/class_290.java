// Stand-in for the game class net.minecraft.client.render.VertexFormats (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_290 {
    /**
     * These stay null here, while the game fills them with its formats.
     */
    public static net.minecraft.class_293 field_1575;
    public static net.minecraft.class_293 field_1576;
    public static net.minecraft.class_293 field_1585;
    public class_290() {}
}
