/*
 * Brigadier argument type that accepts only one of three fixed spectate menu names and rejects
 * anything else with a syntax error, offering the same three names as completions.
 */
package com.pelbebex.client.command.type;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

public class MatchSpectateArgumentType implements ArgumentType<String> {

    /**
     * Both parse and listSuggestions read this one array, so a name added here becomes valid and
     * suggested at the same time.
     */
    private static final String[] arguments = {
            "timelines",
            "split_compare",
            "players"
    };

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // readString takes either a quoted or an unquoted word, so "players" in quotes parses like
        // players; the match below is exact and case-sensitive.
        String text = reader.readString();
        if (Arrays.asList(arguments).contains(text)) {
            return text;
        }
        throw new CommandSyntaxException(new SimpleCommandExceptionType(new LiteralMessage("Invalid spectate menu type")), new LiteralMessage(""));
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Every name is offered on each call; nothing here filters them against what has already
        // been typed.
        for (String argument : arguments) {
            builder.suggest(argument);
        }
        return builder.buildFuture();
    }

}
