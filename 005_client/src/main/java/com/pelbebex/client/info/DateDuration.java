/*
 * A time window stored as two epoch-second values, returned as Date objects and tested against the
 * current clock.
 */
package com.pelbebex.client.info;

import java.time.Instant;
import java.util.Date;

public class DateDuration {
    private final long startsAt;
    private final long endsAt;

    public DateDuration(long startsAt, long endsAt) {
        this.startsAt = startsAt;
        this.endsAt = endsAt;
    }

    public Date getStartsAt() {
        return Date.from(Instant.ofEpochSecond(startsAt));
    }

    public Date getEndsAt() {
        return Date.from(Instant.ofEpochSecond(endsAt));
    }

    public boolean isEndless() {
        // A non-positive end, such as 0, marks a window with no end.
        return endsAt <= 0;
    }

    public final boolean isAvailableAtNow() {
        Date now = new Date();
        Date start = getStartsAt();

        // An endless window only needs a start in the past. Otherwise now must lie strictly
        // between start and end, so a window from epoch second 100 to 200 is open at 150 but not
        // at 100 or 200.
        if (isEndless() && start.getTime() < now.getTime()) {
            return true;
        }

        Date end = getEndsAt();
        return start.getTime() < now.getTime() && end.getTime() > now.getTime();
    }
}
