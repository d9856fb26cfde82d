package com.pelbebex.client.anticheat.replay.playback;

import java.util.Locale;

/**
 * Replay speed stops and their display formatting.
 */
public final class ReplaySpeeds {

    /**
     * Discrete replay speeds, slowest to fastest. They aren't equally spaced.
     */
    public static final double[] STOPS = {0.1, 0.5, 0.75, 1.0, 1.5, 2.0, 2.5, 3.0, 3.5, 4.0, 4.5, 5.0};

    private ReplaySpeeds() {
    }

    /** The index of the stop closest to {@code speed}. */
    public static int indexOf(double speed) {
        int best = 0;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < STOPS.length; i++) {
            double d = Math.abs(STOPS[i] - speed);
            // Strict less-than keeps the earlier, slower stop on a tie: 1.25 sits 0.25 from both
            // 1.0 and 1.5 and maps to 1.0.
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    /** The stop {@code delta} notches from the one nearest {@code speed}, clamped to the ends. */
    public static double step(double speed, int delta) {
        // A speed between stops snaps first: step(1.2, 1) finds 1.0 and returns 1.5.
        int next = Math.max(0, Math.min(indexOf(speed) + delta, STOPS.length - 1));
        return STOPS[next];
    }

    /** Formats a speed for display, e.g. "1.55x TPS", without trailing zeros. */
    public static String format(double speed) {
        return formatValue(speed) + "x TPS";
    }

    private static String formatValue(double speed) {
        // Locale.ROOT keeps '.' as the separator the stripping below looks for; 2.00 becomes "2"
        // and 1.50 becomes "1.5".
        String s = String.format(Locale.ROOT, "%.2f", speed);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }
}
