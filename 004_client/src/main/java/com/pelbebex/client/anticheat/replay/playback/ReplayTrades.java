/*
 * Collects every piglin barter record in a tick range of the opponent tracker into Trade values,
 * in tick order and, within a tick, in record order. at starts at the tracker's last reset for the
 * given tick, while all covers 0 to the last tick.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;

/**
 * The opponent's bartered loot per piglin trade, gathered over a tick range.
 */
public final class ReplayTrades {
    /**
     * One barter: its tick and the loot list as the record returns it.
     */
    public static final class Trade {
        private final int tick;

        private final List<class_1799> loot;

        private Trade(int tick, List<class_1799> loot) {
            this.tick = tick;
            this.loot = loot;
        }

        public int getTick() {
            return this.tick;
        }

        public List<class_1799> getLoot() {
            return this.loot;
        }
    }

    private ReplayTrades() {
    }

    public static List<Trade> at(OpponentPlayerTracker tracker, int tick) {
        return between(tracker, tracker.getLastResetTickFrom(tick), tick);
    }

    public static List<Trade> all(OpponentPlayerTracker tracker) {
        return between(tracker, 0, tracker.getLastTicks());
    }

    /**
     * Both ends are inclusive; an empty list means no barter records in the range.
     */
    private static List<Trade> between(OpponentPlayerTracker tracker, int from, int to) {
        List<Trade> trades = new ArrayList<>();

        for (int current = from; current <= to; current++) {
            List<TimeLine<?>> records = tracker.getTimeLines(current).orElse(null);

            if (records == null) {
                continue;
            }

            for (TimeLine<?> record : records) {
                if (record instanceof PiglinBarterTimeLine) {
                    trades.add(new Trade(current, ((PiglinBarterTimeLine) record).getLoot()));
                }
            }
        }

        return trades;
    }
}
