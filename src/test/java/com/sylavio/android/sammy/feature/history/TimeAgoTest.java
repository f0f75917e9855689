/*
 * Checks TimeAgo.formatSince against a fixed now, so results never depend on the real clock; each
 * case picks an offset and expects the largest whole unit that fits, rounded down.
 */
package com.sylavio.android.sammy.feature.history;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeAgoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DateTime now = new DateTime(2024, 3, 10, 12, 0, 0);

    private String ago(DateTime then) {
        return TimeAgo.formatSince(context, then, now);
    }

    @Test
    public void takesTheLargestWholeUnit() {
        assertEquals("just now", ago(now.minusSeconds(9)));
        // Five minutes in the future also reads as "just now", so times ahead of now never yield a
        // negative count.
        assertEquals("just now", ago(now.plusMinutes(5)));
        assertEquals("45 seconds ago", ago(now.minusSeconds(45)));
        // Worked cases of rounding down: 90 minutes gives 1 hour, 10 days gives 1 week, 70 days
        // gives 2 months.
        assertEquals("1 hour ago", ago(now.minusMinutes(90)));
        assertEquals("1 week ago", ago(now.minusDays(10)));
        assertEquals("2 months ago", ago(now.minusDays(70)));
        assertEquals("3 years ago", ago(now.minusYears(3)));
    }
}
