// Stand-in for the game class net.minecraft.text.Text (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2561 extends net.minecraft.class_5348 {
    /**
     * Null here; in the game every text has a style.
     */
    default net.minecraft.class_2583 method_10866() { return null; }
    // Copies keep the text as it reads and its style.
    default net.minecraft.class_5250 method_27661() { return new net.minecraft.class_2585(this.getString()).method_10862(this.method_10866()); }
    default net.minecraft.class_5250 method_27662() { return this.method_27661(); }
    static net.minecraft.class_2561 method_30163(String p0) { return p0 != null ? new net.minecraft.class_2585(p0) : net.minecraft.class_2585.field_24366; }
}
