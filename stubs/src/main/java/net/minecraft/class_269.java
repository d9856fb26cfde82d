// Stand-in for the game class net.minecraft.scoreboard.Scoreboard (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_269 {
    public class_269() {}
    // Its objectives and teams, by name: none is ever added here.
    private final java.util.Map<String, Object> objectives = new java.util.HashMap<>();
    private final java.util.Map<String, Object> teams = new java.util.HashMap<>();
    public java.util.Collection method_1151() { return this.objectives.values(); }
    public java.util.Collection method_1159() { return this.teams.values(); }
}
