// Stand-in for brigadier's CommandSyntaxException (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String text = this.message.getString();
        if (this.input != null && this.cursor >= 0) {
            // All input before the cursor is shown, while Brigadier shows only the last ten
            // characters and puts "..." before them if it cut any.
            text += " at position " + this.cursor + ": " + this.input.substring(0, Math.min(this.cursor, this.input.length())) + "<--[HERE]";
        }
        return text;
    }
}
