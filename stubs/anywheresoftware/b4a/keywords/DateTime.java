// Stand-in for the B4A runtime's DateTime keywords (outside code that no registry serves).
package anywheresoftware.b4a.keywords;

import java.util.Calendar;

public class DateTime {
    public static final long TicksPerMinute = 60000L;
    private static String dateFormat;
    private static String timeFormat;

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static int GetHour(long ticks) {
        return field(ticks, Calendar.HOUR_OF_DAY);
    }

    public static int GetMinute(long ticks) {
        return field(ticks, Calendar.MINUTE);
    }

    public static void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    public static void setTimeFormat(String pattern) {
        timeFormat = pattern;
    }

    /** One field of ticks in the default time zone. */
    private static int field(long ticks, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(field);
    }
}
