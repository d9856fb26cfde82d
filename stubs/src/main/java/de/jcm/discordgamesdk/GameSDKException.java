// Stand-in for discord-game-sdk4j's GameSDKException (plain library, not served): the error a failed SDK call raises.
package de.jcm.discordgamesdk;

public class GameSDKException extends RuntimeException {
    public GameSDKException(String message) {
        super(message);
    }
}
