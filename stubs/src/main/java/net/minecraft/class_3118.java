// Stand-in for the game class net.minecraft.server.command.SeedCommand (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3118 {
    public class_3118() {}
    /** /seed: refused on a dedicated server (the stand-in knows no permission levels), run by method_13617. */
    public static void method_13616(com.mojang.brigadier.CommandDispatcher p0, boolean p1) {
        p0.register((com.mojang.brigadier.builder.LiteralArgumentBuilder) net.minecraft.class_2170.method_9247("seed").requires(source -> !p1).executes(net.minecraft.class_3118::method_13617));
    }
    /**
     * Sends nothing and returns 0; the game's command shows the seed and returns it cast to an
     * int.
     */
    private static int method_13617(com.mojang.brigadier.context.CommandContext p0) { return 0; }
}
