package com.jalralin.baseutils.log;

import java.util.Calendar;

/**
 * Calendar-day checks.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** True when the time falls on today's date in the local time zone. */
    public static boolean isToday(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
