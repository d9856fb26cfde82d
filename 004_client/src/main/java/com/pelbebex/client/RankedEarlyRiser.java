/*
 * Adds enum constants to game enums at early startup through Fabric-ASM's enum builder: one game
 * rule category, two path node types and four game mode switcher entries.
 */
package com.pelbebex.client;

import com.chocohead.mm.api.ClassTinkerers;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2585;
import net.minecraft.class_2588;

/**
 * Fabric-ASM early riser (entrypoint "mm:early_risers"): adds the enum constants that the mod
 * looks up with ClassTinkerers.getEnum. It runs before the game's classes load, so it names them
 * by descriptor and makes game objects only in the parameter factories.
 */
public class RankedEarlyRiser implements Runnable {
    /**
     * Each builder names the enum's constructor parameters by descriptor, and every addEnum must
     * supply values of those types in that order. The switcher entries pass suppliers, so their
     * text, command and item are not built while this method runs.
     */
    @Override
    public void run() {
        // The game rule category of RankedGameRules.
        ClassTinkerers.enumBuilder("net.minecraft.class_1928$class_5198", "Ljava/lang/String;")
                .addEnum("RANKED", "gamerule.category.ranked").build();

        // Path node types that mobs are kept off by default; the pathing mixins set each mob's penalty.
        ClassTinkerers.enumBuilder("net.minecraft.class_7", "F")
                .addEnum("BLACKSTONE_BRICKS", -1.0F)
                .addEnum("BLOCK_ZOMBIEFIED_PIGLIN", -1.0F).build();

        // Entries of the game mode switcher: NONE has no command, the others open the match
        // spectator menus through the matchspectate command.
        ClassTinkerers.enumBuilder("net.minecraft.class_5289$class_5290", "Lnet/minecraft/class_2561;", "Ljava/lang/String;", "Lnet/minecraft/class_1799;")
                .addEnum("NONE", () -> new Object[]{new class_2585(""), "", new class_1799(class_1802.field_8162)})
                .addEnum("MATCH_TIMELINES", () -> new Object[]{new class_2588("projectelo.title.match_timelines"), "/matchspectate timelines", new class_1799(class_1802.field_8106)})
                .addEnum("MATCH_SPLITS_COMPARE", () -> new Object[]{new class_2588("projectelo.title.match_splits"), "/matchspectate split_compare", new class_1799(class_1802.field_8494)})
                .addEnum("MATCH_PLAYERS", () -> new Object[]{new class_2588("projectelo.title.match_players"), "/matchspectate players", new class_1799(class_1802.field_8575)}).build();
    }
}
