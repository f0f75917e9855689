/*
 * Helpers that split a minute count into hours and minutes and express a Joda time zone's offsets
 * in quarter hours.
 */
package com.sylavio.android.core.device;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;

public final class TimeZones {

    // Time zone offsets are expressed in units of a quarter hour
    private static final long QUARTER_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(15);

    public static int hoursOf(int hoursMinutes) {
        // Clamped to 0..24: 1500 minutes gives 24, and negative input gives 0.
        return Math.max(0, Math.min(24, hoursMinutes / 60));
    }

    public static int minutesOf(int hoursMinutes) {
        return hoursMinutes % 60;
    }

    public static int getStandardOffsetQuarterHours(DateTimeZone timeZone) {
        // Integer division truncates: UTC+5:30 is 19,800,000 ms, which gives 22.
        return (int) (timeZone.getStandardOffset(System.currentTimeMillis()) / QUARTER_HOUR_MILLIS);
    }

    public static int getDstOffsetQuarterHours(DateTimeZone timeZone, long ts) {
        // Full offset at ts minus the standard offset taken now, e.g. 8 − 4 = 4 for a +1h zone on
        // summer time.
        return (int)(timeZone.getOffset(ts) / QUARTER_HOUR_MILLIS) - getStandardOffsetQuarterHours(timeZone);
    }

    public static int getCurrentDstOffsetQuarterHours(DateTimeZone timeZone) {
        return getDstOffsetQuarterHours(timeZone, System.currentTimeMillis());
    }

    public static int toTotalMinutes(int hours, int minutes) {
        return hours * 60 + minutes;
    }
}
