/*
 * Registers a client command that lets a spectator of a running online match open one of three
 * match screens, and filters the choices offered by the game-mode switcher. The command's
 * requirement and the filter both read the same online-match status and local spectator flag, so
 * the extra switcher entries and the command become available together. execute assumes the
 * requirement has already passed and reads the match without checking that it is present.
 */
package com.pelbebex.client.command;

import com.chocohead.mm.api.ClassTinkerers;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.command.type.MatchSpectateArgumentType;
import com.pelbebex.client.gui.screen.match.MatchPlayersScreen;
import com.pelbebex.client.gui.screen.match.MatchSplitScreen;
import com.pelbebex.client.gui.screen.match.MatchTimelineScreen;
import com.pelbebex.client.info.match.MatchTimeline;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1132;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_5289;
import net.minecraft.class_746;

import org.spongepowered.include.com.google.common.collect.Lists;

public class MatchSpectateCommand {
    public static List<class_5289.class_5290> updatedGameModeValues(class_746 clientPlayer) {
        List<class_5289.class_5290> gameModes = Lists.newArrayList();
        for (class_5289.class_5290 value : class_5289.class_5290.values()) {
            // Each value passes when the local player is spectating a playing match. Otherwise the
            // four named constants, looked up by name through ClassTinkerers, are dropped. An
            // absent match maps to false, so outside a match only the remaining values pass this
            // test.
            if (Boolean.TRUE.equals(PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false))
                    ||
                    (value != ClassTinkerers.getEnum(class_5289.class_5290.class, "NONE") && value != ClassTinkerers.getEnum(class_5289.class_5290.class, "MATCH_TIMELINES") && value != ClassTinkerers.getEnum(class_5289.class_5290.class, "MATCH_SPLITS_COMPARE") && value != ClassTinkerers.getEnum(class_5289.class_5290.class, "MATCH_PLAYERS"))

            ) {
                // Entries whose command starts with "/gamemode " are skipped for a player who
                // fails the level-2 check, while a null player keeps them. For example, a
                // spectating player without that level sees the match entries but no gamemode
                // entries.
                if (value.method_28075().startsWith("/gamemode ") && clientPlayer != null && !clientPlayer.method_5687(2)) {
                    continue;
                } else {
                    gameModes.add(value);
                }
            }
        }

        return gameModes;
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(((LiteralArgumentBuilder) class_2170.method_9247("matchspectate")
                .requires(serverCommandSource ->
                        Boolean.TRUE.equals(((boolean) PelbeBexClient.getOnlineMatch()
                                .map(onlineMatch -> onlineMatch.getStatus().isPlaying()).orElse(false)) && PelbeBexClient.LOCAL_PLAYER.isSpectator())))
                .then(class_2170.method_9244("type", new MatchSpectateArgumentType())
                        .executes(context -> MatchSpectateCommand.execute((class_2168) context.getSource(), (String) context.getArgument("type", String.class)))));
    }

    private static int execute(class_2168 commandSource, String type) {
        // get() on the Optional relies on the requires check in register having found a playing
        // match; if it is called without one, it throws.
        OnlineMatch onlineMatch = (OnlineMatch) PelbeBexClient.getOnlineMatch().get();
        List<MatchTimeline> timelines = onlineMatch.getTimelines();
        List<OnlinePlayer> players = onlineMatch.getPlayersExcludeSpectator();

        if (Objects.equals(type, "players")) {
            // A screen opens only when the source's server is a class_1132, and the screen change
            // is queued through the client's execute. The command still returns 1 when nothing
            // opens.
            if (commandSource.method_9211() instanceof class_1132) {
                class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new MatchPlayersScreen(null, timelines, players)));
            }
            return 1;
        }
        if (Objects.equals(type, "timelines")) {
            if (commandSource.method_9211() instanceof class_1132) {
                class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new MatchTimelineScreen<>(null, timelines, players)));
            }
            return 1;
        }
        if (Objects.equals(type, "split_compare")) {
            if (commandSource.method_9211() instanceof class_1132) {
                class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new MatchSplitScreen<>(null, timelines, players)));
            }
            return 1;
        }
        // Any other type, including null, sends an error message to the source and returns 0.
        commandSource.method_9226(new class_2585("Couldn't find argument").method_27692(class_124.field_1061), false);
        return 0;
    }
}
