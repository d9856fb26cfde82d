// Stand-in for the SpeedRunIGT mod's InGameTimerUtils (other mod, not served): only the members this mod uses.
package com.redlimerl.speedrunigt.timer;

public final class InGameTimerUtils {
    private InGameTimerUtils() {
    }

    /** Milliseconds as "MM:SS.mmm", or "H:MM:SS.mmm" from one hour on; 83456 gives "01:23.456". */
    public static String timeToStringFormat(long time) {
        long millis = time % 1000;
        long seconds = time / 1000 % 60;
        long minutes = time / 60000 % 60;
        long hours = time / 3600000;
        if (hours > 0) {
            return String.format("%d:%02d:%02d.%03d", hours, minutes, seconds, millis);
        }
        return String.format("%02d:%02d.%03d", minutes, seconds, millis);
    }
}
