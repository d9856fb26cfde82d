/*
 * Turns tick or millisecond counts into clock-style text. Every path ends in wholeSeconds, which
 * splits a count of seconds into hours, minutes and seconds.
 */
package com.pelbebex.client.utils;

/**
 * Time texts for the replay screens. Minutes are not padded; hours appear only from one hour on.
 */
public class TimeFormat {
    private static final int TICKS_PER_SECOND = 20;

    /**
     * 83456 gives "1:23.456" and 3723004 gives "1:02:03.004".
     */
    public static String fromMilliseconds(long milliseconds) {
        return wholeSeconds(milliseconds / 1000L) + String.format(".%03d", milliseconds % 1000L);
    }

    /**
     * Cuts partial seconds: 1250 ticks (62.5 s) gives "1:02".
     */
    public static String wholeSecondsFromTicks(int ticks) {
        // Integer division at 20 ticks per second drops the leftover ticks, so 19 ticks read as
        // 0:00.
        return wholeSeconds(ticks / TICKS_PER_SECOND);
    }

    /**
     * Like wholeSecondsFromTicks with a minus sign for negative times: -100 ticks gives "-0:05".
     */
    public static String signedFromTicks(int ticks) {
        // The sign is split off first because wholeSeconds expects a non-negative count.
        return (ticks < 0 ? "-" : "") + wholeSecondsFromTicks(Math.abs(ticks));
    }

    private static String wholeSeconds(long seconds) {
        long hours = seconds / 3600L;
        // Minutes wrap at 60 so they sit between hours and seconds: 3723 s gives 1 h, 2 min, 3 s.
        long minutes = seconds / 60L % 60L;
        if (hours > 0) return String.format("%d:%02d:%02d", hours, minutes, seconds % 60L);
        return String.format("%d:%02d", minutes, seconds % 60L);
    }
}
