// Stand-in for brigadier's StringReader (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * Reads command input from a cursor. A string is either unquoted (letters, digits and _ - . +)
 * or quoted with " or ', where a backslash escapes the quote or itself.
 */
public class StringReader {
    private static final SimpleCommandExceptionType EXPECTED_END_OF_QUOTE = new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));
    private static final SimpleCommandExceptionType INVALID_ESCAPE = new SimpleCommandExceptionType(new LiteralMessage("Invalid escape sequence in quoted string"));

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return this.string;
    }

    public int getCursor() {
        return this.cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return this.cursor < this.string.length();
    }

    public char peek() {
        return this.string.charAt(this.cursor);
    }

    public char read() {
        return this.string.charAt(this.cursor++);
    }

    public void skip() {
        this.cursor++;
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = this.cursor;
        while (this.canRead() && isAllowedInUnquotedString(this.peek())) {
            this.skip();
        }
        return this.string.substring(start, this.cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!this.canRead()) {
            return "";
        }
        char next = this.peek();
        if (next == '"' || next == '\'') {
            this.skip();
            StringBuilder result = new StringBuilder();
            boolean escaped = false;
            while (this.canRead()) {
                char c = this.read();
                if (escaped) {
                    if (c != next && c != '\\') {
                        this.setCursor(this.cursor - 1);
                        // Errors from this reader carry no input or cursor in this stub, while
                        // Brigadier creates them with the reader's context.
                        throw INVALID_ESCAPE.create();
                    }
                    result.append(c);
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == next) {
                    return result.toString();
                } else {
                    result.append(c);
                }
            }
            throw EXPECTED_END_OF_QUOTE.create();
        }
        return this.readUnquotedString();
    }
}
