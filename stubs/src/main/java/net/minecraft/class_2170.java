// Stand-in for the game class net.minecraft.server.command.CommandManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2170 {
    public com.mojang.brigadier.CommandDispatcher field_9832 = new com.mojang.brigadier.CommandDispatcher<net.minecraft.class_2168>();
    /**
     * The environment argument is ignored.
     */
    public class_2170(net.minecraft.class_2170.class_5364 p0) {
        // Of the game's commands, only the one the mod changes.
        net.minecraft.class_3118.method_13616(this.field_9832, false);
    }
    public static com.mojang.brigadier.builder.RequiredArgumentBuilder method_9244(String p0, com.mojang.brigadier.arguments.ArgumentType p1) { return com.mojang.brigadier.builder.RequiredArgumentBuilder.argument(p0, p1); }
    public static com.mojang.brigadier.builder.LiteralArgumentBuilder method_9247(String p0) { return com.mojang.brigadier.builder.LiteralArgumentBuilder.literal(p0); }
    /** Runs the command (a leading "/" dropped) as the source; 0 when it fails (unknown, incomplete, refused to the source, or it throws), whose error goes to the source in red, an unexpected one as a failed command. */
    public int method_9249(net.minecraft.class_2168 p0, String p1) {
        try {
            return this.field_9832.execute(p1.startsWith("/") ? p1.substring(1) : p1, p0);
        } catch (Exception e) {
            p0.method_9226((e instanceof com.mojang.brigadier.exceptions.CommandSyntaxException ? new net.minecraft.class_2585(e.getMessage()) : new net.minecraft.class_2588("command.failed")).method_27692(net.minecraft.class_124.field_1061), false);
            return 0;
        }
    }
    /**
     * Empty here, unlike the game's three environments, so only null can be passed to the
     * constructor.
     */
    public enum class_5364 {
        ;
    }
}
