// Stand-in for the game class net.minecraft.text.StringRenderable (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5348 {
    /**
     * Empty by default here; the game's default joins what the text visits.
     */
    default String getString() { return ""; }
    static net.minecraft.class_5348 method_29430(String p0) {
        return new class_5348() {
            public String getString() { return p0; }
        };
    }
}
