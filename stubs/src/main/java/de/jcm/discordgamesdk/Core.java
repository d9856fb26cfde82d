// Stand-in for discord-game-sdk4j's Core (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk;

/**
 * The SDK core. No Discord client runs alongside this stand-in, so making a core that requires
 * Discord (the default flags) fails with GameSDKException, after logging the failure through the
 * params' log hook.
 */
public class Core implements AutoCloseable {
    private final ActivityManager activityManager = new ActivityManager();
    private boolean open = true;

    public Core(CreateParams params) {
        if (params.getFlags() == CreateParams.getDefaultFlags()) {
            params.log(LogLevel.WARN, "Discord is not running");
            throw new GameSDKException("Game SDK operation failed: NOT_RUNNING");
        }
    }

    public void runCallbacks() {
        if (!this.open) throw new GameSDKException("Core is closed");
    }

    public boolean isDiscordRunning() {
        return false;
    }

    public boolean isOpen() {
        return this.open;
    }

    public ActivityManager activityManager() {
        return this.activityManager;
    }

    @Override
    public void close() {
        this.open = false;
    }
}
