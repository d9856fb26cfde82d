// Stand-in for the game class net.minecraft.util.Formatting (Minecraft 1.16.1, intermediary name): names and types; the colours' values.
package net.minecraft;

public enum class_124 {
    field_1054(16777045), field_1056, field_1060(5635925), field_1061(16733525), field_1063(5592405), field_1064(11141290), field_1065(16755200), field_1067, field_1068(16777215), field_1070, field_1073, field_1074(0), field_1075(5636095), field_1076(16733695), field_1078(5592575), field_1080(11184810);
    private final Integer colorValue;
    class_124() { this(null); }
    class_124(Integer colorValue) { this.colorValue = colorValue; }
    /** The colour's RGB value, as the game's (none for bold, italic, underline and reset). */
    public Integer method_532() { return this.colorValue; }
}
