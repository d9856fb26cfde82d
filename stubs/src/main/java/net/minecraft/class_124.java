// Stand-in for the game class net.minecraft.util.Formatting (Minecraft 1.16.1, intermediary name): names and types; yellow's colour value, the only one the mod reads.
package net.minecraft;

public enum class_124 {
    field_1054(16777045), field_1056, field_1060, field_1061, field_1063, field_1064, field_1065, field_1067, field_1068, field_1070, field_1073, field_1074, field_1075, field_1076, field_1078, field_1080;
    private final Integer colorValue;
    class_124() { this(null); }
    class_124(Integer colorValue) { this.colorValue = colorValue; }
    /** The colour's RGB value, as the game's (given for yellow alone). */
    public Integer method_532() { return this.colorValue; }
}
