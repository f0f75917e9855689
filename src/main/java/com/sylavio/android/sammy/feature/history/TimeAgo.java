/*
 * Formats how long ago an instant was as a localized phrase. formatNow takes the current time in
 * the timestamp's own zone and delegates to formatSince. formatSince truncates both instants to
 * whole seconds and returns "just now" for future timestamps or gaps under 10 seconds. Otherwise
 * it walks up from seconds to years, stops at the first unit whose next larger unit still counts
 * zero, and prints the whole count in that unit with a plural resource.
 */
package com.sylavio.android.sammy.feature.history;

import android.content.Context;
import android.content.res.Resources;

import com.sylavio.android.R;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Interval;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.ReadableInstant;
import org.joda.time.Seconds;
import org.joda.time.Weeks;
import org.joda.time.Years;

public class TimeAgo {
    public static String formatNow(Context context, ReadableInstant timestamp) {
        return formatSince(context, timestamp, DateTime.now(timestamp.getZone()));
    }

    public static String formatSince(Context context, ReadableInstant timestamp, ReadableInstant nowTime) {
        // Milliseconds are dropped so the gap is measured in whole wall-clock seconds. For
        // example, 12:00:00.900 to 12:00:10.100 counts as 10 seconds, not 9, so it is no longer
        // "just now".
        final DateTime x = new DateTime(timestamp).withMillisOfSecond(0);
        final DateTime y = new DateTime(nowTime).withMillisOfSecond(0);

        // This guard must come first: a joda Interval throws when its end precedes its start, so a
        // future timestamp would otherwise fail.
        if (y.isBefore(x)) {
            return context.getString(R.string.time_ago_just_now);
        }

        final Interval t = new Interval(x, y);

        if (Seconds.secondsIn(t).isLessThan(Seconds.seconds(10))) {
            return context.getString(R.string.time_ago_just_now);
        }

        long number;
        Resources r = context.getResources();
        int unitId;
        // Counts truncate toward zero. For example, 90 minutes has 1 whole hour and 0 days, so it
        // prints 1 hour. A 10-day gap has 1 week and 0 months, so it prints 1 week.
        if (Minutes.minutesIn(t).isLessThan(Minutes.ONE)) {
            number = Seconds.secondsIn(t).getSeconds();
            unitId = R.plurals.time_ago_seconds;
        } else if (Hours.hoursIn(t).isLessThan(Hours.ONE)) {
            number = Minutes.minutesIn(t).getMinutes();
            unitId = R.plurals.time_ago_minutes;
        } else if (Days.daysIn(t).isLessThan(Days.ONE)) {
            number = Hours.hoursIn(t).getHours();
            unitId = R.plurals.time_ago_hours;
        } else if (Weeks.weeksIn(t).isLessThan(Weeks.ONE)) {
            number = Days.daysIn(t).getDays();
            unitId = R.plurals.time_ago_days;
        } else if (Months.monthsIn(t).isLessThan(Months.ONE)) {
            number = Weeks.weeksIn(t).getWeeks();
            unitId = R.plurals.time_ago_weeks;
        } else if (Years.yearsIn(t).isLessThan(Years.ONE)) {
            number = Months.monthsIn(t).getMonths();
            unitId = R.plurals.time_ago_months;
        } else {
            number = Years.yearsIn(t).getYears();
            unitId = R.plurals.time_ago_years;
        }

        // The count is cast to int and passed twice: once to pick the plural form and once as the
        // format argument.
        return r.getQuantityString(unitId, (int) number, (int) number);
    }
}
