// Stand-in for discord-game-sdk4j's CreateParams (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk;

import java.util.function.BiConsumer;

public class CreateParams implements AutoCloseable {
    /** Create flag: Discord must be running (the SDK's default). */
    private static final long DEFAULT_FLAGS = 0L;
    private long flags;
    private LogLevel minLogLevel;
    private BiConsumer<LogLevel, String> logHook;

    public static long getDefaultFlags() {
        return DEFAULT_FLAGS;
    }

    /**
     * Ignores the ID in this stub, and registerEventHandler below ignores its handler; the library
     * passes both on to Discord.
     */
    public void setClientID(long clientID) {
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public long getFlags() {
        return this.flags;
    }

    public void setLogHook(LogLevel minLevel, BiConsumer<LogLevel, String> logHook) {
        this.minLogLevel = minLevel;
        this.logHook = logHook;
    }

    public void registerEventHandler(DiscordEventAdapter eventHandler) {
    }

    void log(LogLevel level, String message) {
        if (this.logHook != null && this.minLogLevel != null && level.ordinal() <= this.minLogLevel.ordinal()) {
            this.logHook.accept(level, message);
        }
    }

    @Override
    public void close() {
    }
}
