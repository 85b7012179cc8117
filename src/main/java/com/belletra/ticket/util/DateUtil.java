package com.belletra.ticket.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers over "yyyy-MM-dd" date strings, "yyyy-MM-dd HH:mm:ss" date-times and epoch
 * milliseconds, in the device's time zone. Unparsable text is returned unchanged by the
 * formatting helpers and gives 0 / null from the parsing ones.
 */
public final class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtil() {
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatMillis(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    /** Millis given as text; text that is not a number is returned unchanged. */
    public static String formatMillis(String pattern, String millis) {
        try {
            return formatMillis(pattern, Long.parseLong(millis.trim()));
        } catch (RuntimeException e) {
            return millis;
        }
    }

    public static String formatTime(String pattern, long millis) {
        return formatMillis(pattern, millis);
    }

    public static String getCurrentTime(String pattern) {
        return formatDate(pattern, new Date());
    }

    public static String getToday(String pattern) {
        return getCurrentTime(pattern);
    }

    /** Reads text in pattern from and writes it in pattern to. */
    public static String convertPattern(String text, String from, String to) {
        if (text == null) {
            return null;
        }
        try {
            return formatDate(to, new SimpleDateFormat(from, Locale.getDefault()).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    /** A date-time "yyyy-MM-dd HH:mm[:ss]" or a time "HH:mm[:ss]" written in pattern. */
    public static String reformatDate(String pattern, String dateTime) {
        String result = convertPattern(dateTime, DATE_TIME, pattern);
        return result == null || !result.equals(dateTime) ? result : convertPattern(dateTime, "HH:mm", pattern);
    }

    /** A UTC date-time "yyyy-MM-dd HH:mm[:ss]" shown as "yyyy-MM-dd HH:mm" in the given zone. */
    public static String formatUtcToZone(String utcTime, TimeZone zone) {
        if (utcTime == null) {
            return null;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(DATE_TIME, Locale.getDefault());
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat out = new SimpleDateFormat(DATE_TIME, Locale.getDefault());
            out.setTimeZone(zone);
            return out.format(in.parse(utcTime));
        } catch (ParseException e) {
            return utcTime;
        }
    }

    /** Millis of the start of a "yyyy-MM-dd" day; 0 when the text is not such a date. */
    public static long parseDateMillis(String date) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long toTimeMillis(String date) {
        return parseDateMillis(date);
    }

    /** The whole text must be a valid date in pattern (no rolling of 02-30); null otherwise. */
    public static Date parseStrict(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long addDays(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    public static long addDaysToTime(long millis, int days) {
        return addDays(millis, days);
    }

    /** A "yyyy-MM-dd" date moved by days; unparsable text is returned unchanged. */
    public static String addDaysToString(String date, int days) {
        Date parsed = parseStrict(date, DATE);
        return parsed == null ? date : formatMillis(DATE, addDays(parsed.getTime(), days));
    }

    public static String addDaysToDate(String date, int days) {
        return addDaysToString(date, days);
    }

    /** A "yyyy-MM-dd" date moved by years, months and days; null when it is not such a date. */
    public static Date addYearsMonthsDays(String date, int years, int months, int days) {
        Date parsed = parseStrict(date, DATE);
        if (parsed == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Calendar days from start to end (negative when end is earlier). */
    public static int daysBetween(long start, long end) {
        // Rounded, so a day with a daylight-saving shift still counts as one.
        return Math.round((startOfDay(end) - startOfDay(start)) / (float) DAY);
    }

    /** Whole hours from start to end. */
    public static long hoursBetween(long start, long end) {
        return (end - start) / (60L * 60 * 1000);
    }

    /** Every day from the day of start to the day of end, both included, at midnight. */
    public static List<Date> getDatesBetween(long start, long end) {
        List<Date> dates = new ArrayList<>();
        for (long day = startOfDay(start); day <= startOfDay(end); day = addDays(day, 1)) {
            dates.add(new Date(day));
        }
        return dates;
    }

    /** "周一"…"周日" for the day of millis. */
    public static String getWeekDayOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekDayOfTime(long millis) {
        return getWeekDayOf(millis);
    }

    /** "周一"…"周日" for a "yyyy-MM-dd" date; "" when it is not such a date. */
    public static String getWeekDayName(String date) {
        Date parsed = parseStrict(date, DATE);
        return parsed == null ? "" : getWeekDayOf(parsed.getTime());
    }

    public static String getWeekDayOfDate(String date) {
        return getWeekDayName(date);
    }
}
