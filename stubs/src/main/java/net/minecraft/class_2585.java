// Stand-in for the game class net.minecraft.text.LiteralText (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2585 extends net.minecraft.class_2554 {
    public static net.minecraft.class_2561 field_24366 = new net.minecraft.class_2585("");
    public class_2585(String p0) { this.text = p0; }
    private final String text;
    String ownText() { return this.text; }
}
