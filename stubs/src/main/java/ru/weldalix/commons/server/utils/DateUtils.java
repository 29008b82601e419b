// Stand-in for the host platform: date helpers.
package ru.weldalix.commons.server.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
    public static int getYear(Date date)
    {
        return field(date, Calendar.YEAR);
    }

    /** The month, 0-based (January is 0). */
    public static int getMonth(Date date)
    {
        return field(date, Calendar.MONTH);
    }

    /** The day of month, 1-31. */
    public static int getDay(Date date)
    {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    private static int field(Date date, int field)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
