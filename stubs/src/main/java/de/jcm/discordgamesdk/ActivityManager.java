// Stand-in for discord-game-sdk4j's ActivityManager (plain library, not served): only the members this mod uses.
package de.jcm.discordgamesdk;

import de.jcm.discordgamesdk.activity.Activity;

public class ActivityManager {
    ActivityManager() {
    }

    /**
     * Empty in this stub; the library's ActivityManager sends the activity to Discord.
     */
    public void updateActivity(Activity activity) {
    }
}
