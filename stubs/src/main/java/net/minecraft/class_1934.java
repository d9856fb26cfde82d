// Stand-in for the game class net.minecraft.world.GameMode (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1934 {
    // Survival, spectator and creative, with the ids the game saves them under.
    field_9215(0), field_9219(3), field_9220(1);
    private final int id;
    class_1934(int id) { this.id = id; }
    public int method_8379() { return this.id; }
    /** The mode saved under the id, or null (not set) for another id. */
    public static class_1934 byId(int id) { return java.util.Arrays.stream(values()).filter(mode -> mode.id == id).findFirst().orElse(null); }
}
