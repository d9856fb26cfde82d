// Stand-in for the game class net.minecraft.advancement.PlayerAdvancementTracker (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/** The criteria its player obtained, by advancement, in memory; nothing is sent to the client or saved. */
public class class_2985 {
    public net.minecraft.class_3222 field_13391;
    public class_2985() {}
    public class_2985(com.mojang.datafixers.DataFixer p0, net.minecraft.class_3324 p1, net.minecraft.class_2989 p2, java.io.File p3, net.minecraft.class_3222 p4) { this.field_13391 = p4; }
    private final java.util.Map<net.minecraft.class_161, java.util.Set<String>> progress = new java.util.HashMap<>();
    private static boolean isDone(net.minecraft.class_161 advancement, java.util.Set<String> obtained) {
        if (advancement.method_695().length == 0) return false;
        for (String[] requirement : advancement.method_695()) {
            if (java.util.Arrays.stream(requirement).noneMatch(obtained::contains)) return false;
        }
        return true;
    }
    /** Obtains the criterion; the advancement's rewards go to the player when that completes it. */
    public boolean method_12878(net.minecraft.class_161 p0, String p1) {
        java.util.Set<String> obtained = this.progress.computeIfAbsent(p0, advancement -> new java.util.HashSet<>());
        boolean wasDone = isDone(p0, obtained);
        boolean known = java.util.Arrays.stream(p0.method_695()).anyMatch(requirement -> java.util.Arrays.asList(requirement).contains(p1));
        if (!known || !obtained.add(p1)) return false;
        // Only the rewards follow a completion here; the game also announces the advancement in
        // chat when its display asks for it and the game rule allows it.
        if (!wasDone && isDone(p0, obtained)) p0.method_691().method_748(this.field_13391);
        return true;
    }
}
