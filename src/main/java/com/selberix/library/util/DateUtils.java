/*
 * Formats, parses and compares dates and durations, and produces Chinese relative labels such as
 * just-now, minutes-ago and weekday names. Every pattern-based formatter and parser gets its
 * SimpleDateFormat from getCachedFormat, which keeps one instance per pattern per thread, so no
 * formatter state is shared across threads. Relative labels compare the input with the current
 * clock or a given base time, cutting to local midnight where whole days matter. The same-day,
 * same-month and same-year checks read calendar fields through android.text.format.Time in the
 * default time zone.
 */
package com.selberix.library.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateUtils {

    /**
     * yyyyMMdd HH:mm:ss:SSS -> 20161012 17:23:01:123
     */
    public static final String FORMAT_COMPACT_MILLIS = "yyyyMMdd HH:mm:ss:SSS";

    /**
     * yyyy年M月dd日 HH:mm:ss -> 2016年10月12日 17:50:31
     */
    public static final String FORMAT_CN_FULL = "yyyy年M月dd日 HH:mm:ss";

    /**
     * M月dd日 HH:mm -> 10月12日 17:50
     */
    public static final String FORMAT_CN_MONTH_DAY_TIME = "M月dd日 HH:mm";

    /**
     * The %s templates take an integer count, e.g. MINUTES_AGO_FORMAT with 5 gives "5分钟前".
     */
    private static final String JUST_NOW = "刚刚";
    private static final String YESTERDAY = "昨天";
    private static final String MINUTES_AGO_FORMAT = "%s分钟前";
    private static final String HOURS_AGO_FORMAT = "%s小时前";
    private static final String DAYS_AGO_FORMAT = "%s天前";
    private static final String MONTHS_AGO_FORMAT = "%s月前";

    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
    public static final long MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY;
    public static final long MILLIS_PER_30_DAYS = 30 * MILLIS_PER_DAY;
    public static final long MILLIS_PER_365_DAYS = 365 * MILLIS_PER_DAY;

    /**
     * int forms of the spans above; the largest, a day at 86,400,000 ms, fits below
     * Integer.MAX_VALUE.
     */
    public static final int MINUTE_MILLIS_INT = (int) MILLIS_PER_MINUTE;
    public static final int HOUR_MILLIS_INT = (int) MILLIS_PER_HOUR;
    /**
     * The cast applies to MILLIS_PER_HOUR before the multiply, giving 3,600,000 * 12 = 43,200,000
     * in int arithmetic.
     */
    public static final int HALF_DAY_MILLIS = (int) MILLIS_PER_HOUR * 12;
    public static final int DAY_MILLIS_INT = (int) MILLIS_PER_DAY;

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_MILLIS_PATTERN = "yyyy-MM-dd HH:mm:ss SSS";

    public static final String MINUTE_SECOND_PATTERN = "mm:ss";
    public static final String HOUR_MINUTE_SECOND_PATTERN = "h:mm:ss";
    public static final String TIME_PATTERN = "HH:mm:ss";
    public static final String HOUR_MINUTE_PATTERN = "HH:mm";
    public static final String MONTH_DAY_PATTERN = "MM-dd";
    public static final String MONTH_DAY_TIME_PATTERN = "MM-dd HH:mm";
    public static final String MONTH_DAY_TIME_SECOND_PATTERN = "MM-dd HH:mm:ss";

    public static final String CN_MONTH_DAY_PATTERN = "M月dd日";
    public static final String CN_DATE_PATTERN = "yyyy年M月dd日";
    public static final String CN_DATE_TIME_PATTERN = "yyyy年M月dd日 HH:mm";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday is 0 and Saturday is 6.
     */
    public static final String[] WEEKDAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",};

    /**
     * Drops the fraction using DecimalFormat's default half-even rounding, so 2.5 becomes "2" and
     * 1.5 becomes "2".
     */
    public static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("#");

    /**
     * Keeps at most one fraction digit and no trailing zero: 1.25 becomes "1.2" and 1.0 becomes
     * "1".
     */
    public static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#.#");

    /**
     * Per-thread map from pattern to formatter; SimpleDateFormat keeps mutable state during format
     * and parse, so one instance must not be used by two threads at once.
     */
    private static ThreadLocal<HashMap<String, SimpleDateFormat>> DATE_FORMAT_CACHE = new ThreadLocal<>();

    public static SimpleDateFormat getCachedFormat(@NonNull String pattern) {
        // The map is created on a thread's first call, and later calls for the same pattern on
        // that thread return the same instance, so changing its time zone or leniency affects
        // every later user of that pattern on the thread.
        HashMap<String, SimpleDateFormat> cached = DATE_FORMAT_CACHE.get();
        if (cached == null) {
            cached = new HashMap<>();
            DATE_FORMAT_CACHE.set(cached);
        }
        SimpleDateFormat format = cached.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern);
            cached.put(pattern, format);
        }
        return format;
    }

    public static String formatMillis(String pattern, long millis) {
        String result = null;
        // A null or empty pattern returns null instead of throwing.
        if (!TextUtils.isEmpty(pattern)) {
            SimpleDateFormat format = getCachedFormat(pattern);
            result = format.format(millis);
        }
        return result;
    }

    public static String formatDate(String pattern, Date date) {
        String result = null;
        // Same null-on-empty-pattern rule as formatMillis.
        if (!TextUtils.isEmpty(pattern)) {
            SimpleDateFormat format = getCachedFormat(pattern);
            result = format.format(date);
        }
        return result;
    }

    @Nullable
    public static Date parseDate(String pattern, String text) {
        Date date = null;
        // Null is returned for an empty pattern or text, or when parsing fails; the ParseException
        // is only printed. SimpleDateFormat.parse reads from the start of the text and may ignore
        // trailing characters.
        if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(text)) {
            SimpleDateFormat format = getCachedFormat(pattern);
            try {
                date = format.parse(text);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static long parseMillis(String pattern, String text) {
        Date date = parseDate(pattern, text);
        // Any empty or unparsable input maps to 0 milliseconds.
        return date == null ? 0 : date.getTime();
    }

    public static Date parseDateAuto(String text) {
        Date date = null;
        if (!TextUtils.isEmpty(text)) {
            // Candidates are chosen by text length: 19 or more characters (the length of
            // yyyy-MM-dd HH:mm:ss) tries dash then Chinese date-times with seconds, 16 to 18 tries
            // minute precision, 10 to 15 tries a date or a month-day time, and shorter text tries
            // clock times or month-day. The first candidate that parses wins; null if none does.
            if (text.length() >= DATE_TIME_PATTERN.length()) {
                date = DateUtils.parseDate(DateUtils.DATE_TIME_PATTERN, text);
                if (date == null) {
                    date = DateUtils.parseDate(DateUtils.CN_DATE_TIME_PATTERN + ":ss", text);
                }
            } else if (text.length() >= DATE_MINUTE_PATTERN.length()) {
                // "2016-10-12 17:50" has 16 characters and parses here; "2016年10月12日 17:50" has 17
                // and reaches the Chinese fallback.
                date = DateUtils.parseDate(DateUtils.DATE_MINUTE_PATTERN, text);
                if (date == null) {
                    date = DateUtils.parseDate(DateUtils.CN_DATE_TIME_PATTERN, text);
                }
            } else if (text.length() >= DATE_PATTERN.length()) {
                date = DateUtils.parseDate(DateUtils.DATE_PATTERN, text);
                if (date == null) {
                    date = DateUtils.parseDate(DateUtils.MONTH_DAY_TIME_PATTERN, text);
                }
                if (date == null) {
                    date = DateUtils.parseDate(DateUtils.CN_MONTH_DAY_PATTERN + " " + DateUtils.HOUR_MINUTE_PATTERN, text);
                }
            } else {
                // Patterns without a date leave the year at SimpleDateFormat's default of 1970, so
                // "17:50" parses to 17:50 on 1970-01-01 in local time.
                date = DateUtils.parseDate(DateUtils.TIME_PATTERN, text);
                if (date == null) {
                    date = DateUtils.parseDate(DateUtils.HOUR_MINUTE_PATTERN, text);
                }
                if (date == null) {
                    date = DateUtils.parseDate(DateUtils.MONTH_DAY_PATTERN, text);
                }
            }
        }
        return date;
    }

    public static long daysBetween(Date since, Date today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(since);
        // Both dates are moved to local midnight before subtracting, so only calendar days count:
        // 10-12 23:00 to 10-13 01:00 is 1. Rounding instead of truncating keeps a 23- or 25-hour
        // day across a daylight-saving change counting as one. The result is negative when since
        // is later than today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long sinceInMillis = calendar.getTimeInMillis();
        calendar.setTime(today);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayInMillis = calendar.getTimeInMillis();
        return Math.round((todayInMillis - sinceInMillis) / (double) MILLIS_PER_DAY);
    }

    public static long daysSince(Date since) {
        return daysBetween(since, new Date());
    }

    public static long minutesBetween(Date since, Date today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(since);
        long sinceInMillis = calendar.getTimeInMillis();
        calendar.setTime(today);
        long todayInMillis = calendar.getTimeInMillis();
        // Division truncates toward zero: 119 seconds gives 1, and a since 119 seconds after today
        // gives -1.
        return (todayInMillis - sinceInMillis) / MILLIS_PER_MINUTE;
    }

    public static String formatSmartTime(long timestamp) {
        return formatSmartDate(new Date(timestamp));
    }

    public static String formatSmartDate(Date date) {
        String smartTime = null;
        // A null date returns null; every other branch ends with the zero-padded HH:mm built
        // below.
        if (date != null) {
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            int year = dateCalendar.get(Calendar.YEAR);
            int month = dateCalendar.get(Calendar.MONTH);
            int day = dateCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = dateCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = dateCalendar.get(Calendar.MINUTE);
            String hourMinuteStr = String.format("%02d:%02d", hour, minute);

            Calendar nowCalendar = Calendar.getInstance();
            // Today's local date at 00:00:00, the lower bound for the today branch.
            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
            todayCalendar.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
            todayCalendar.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));
            todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            todayCalendar.set(Calendar.MINUTE, 0);
            todayCalendar.set(Calendar.SECOND, 0);

            // Any date after that bound, future ones included, gets a time-of-day word by hour:
            // before 6, 6 to 10, 11 to 13, 14 to 17, and 18 onward; e.g. 12:30 gives "中午 12:30".
            if (dateCalendar.after(todayCalendar)) {
                // 今天
                if (hour < 6) {
                    smartTime = "凌晨 " + hourMinuteStr;
                } else if (hour < 11) {
                    smartTime = "早上 " + hourMinuteStr;
                } else if (hour < 14) {
                    smartTime = "中午 " + hourMinuteStr;
                } else if (hour < 18) {
                    smartTime = "下午 " + hourMinuteStr;
                } else {
                    smartTime = "晚上 " + hourMinuteStr;
                }
            } else {
                Calendar yesterdayCalendar = Calendar.getInstance();
                Date now = new Date();
                yesterdayCalendar.setTime(now);
                yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                yesterdayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                yesterdayCalendar.set(Calendar.MINUTE, 0);
                yesterdayCalendar.set(Calendar.SECOND, 0);

                // Dates between yesterday's 00:00:00 and today's give "昨天 HH:mm".
                if (dateCalendar.before(todayCalendar) && dateCalendar.after(yesterdayCalendar)) {
                    // 昨天
                    smartTime = "昨天 " + hourMinuteStr;
                } else {
                    Calendar lastWeekCalendar = Calendar.getInstance();
                    lastWeekCalendar.setTime(now);
                    lastWeekCalendar.add(Calendar.DAY_OF_MONTH, -7);
                    lastWeekCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    lastWeekCalendar.set(Calendar.MINUTE, 0);
                    lastWeekCalendar.set(Calendar.SECOND, 0);

                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so these indexes run 0 to 6 and
                    // select WEEKDAY_NAMES.
                    int todayWeekIndex = todayCalendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if (todayWeekIndex < 0) {
                        todayWeekIndex = 0;
                    }
                    int dateWeekIndex = dateCalendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if (dateWeekIndex < 0) {
                        dateWeekIndex = 0;
                    }
                    // A weekday name is used only for a date older than yesterday within the last
                    // seven days that, unless today is Sunday, falls from Monday up to the day
                    // before today's weekday. For example, on a Wednesday a Monday date gives "星期一
                    // 09:05", while last Friday falls through. Other dates print the year minus
                    // 2000 with unpadded month and day, e.g. 2016-10-07 08:00 gives "16-10-7
                    // 08:00".
                    if (dateCalendar.before(yesterdayCalendar) && dateCalendar.after(lastWeekCalendar) && (todayWeekIndex == 0 || (dateWeekIndex > 0 && dateWeekIndex < todayWeekIndex))) {
                        // 近一周内, 本周内
                        smartTime = WEEKDAY_NAMES[dateWeekIndex] + " " + hourMinuteStr;
                    } else {
                        // 其他,  yy-M-d HH:mm
                        smartTime = (year - 2000) + "-" + (month + 1) + "-" + day + " " + hourMinuteStr;
                    }
                }
            }
        }
        return smartTime;
    }

    /**
     * 格式化为相对时间: 20秒内为刚刚, 1小时内为xx分钟前, 同一天为HH:mm, 同一年为MM-dd HH:mm, 其他为yyyy-MM-dd HH:mm
     *
     * @param time     待格式化的时间
     * @param baseTime 基准时间, 小于等于0时取当前时间
     */
    public static String formatTimeAgo(long time, long baseTime) {
        String result = null;
        if (baseTime <= 0) {
            baseTime = System.currentTimeMillis();
        }
        // A positive delta means time lies before baseTime; a negative delta, meaning a future
        // time, also takes the just-now branch.
        long delta = baseTime - time;
        try {
            if (delta <= 20 * 1000) {
                // 刚刚
                result = JUST_NOW;
            } else if (delta > 20 * 1000 && delta <= MILLIS_PER_HOUR) {
                // 20秒到1小时内, 为"xx分钟前"
                int minute = (int) Math.ceil(delta * 1.0 / MILLIS_PER_MINUTE);
                // Minutes are rounded up: a delta of 61 seconds gives "2分钟前", and exactly one hour
                // gives "60分钟前".
                result = String.format(MINUTES_AGO_FORMAT, minute);
            } else if (isSameDay(time, baseTime)) {
                // 今天内, 为"HH:mm"
                result = DateUtils.getCachedFormat(DateUtils.HOUR_MINUTE_PATTERN).format(time);
            } else if (isSameYear(time, baseTime)) {
                // 同一年内, 为"MM-dd HH:mm"
                result = DateUtils.getCachedFormat(DateUtils.MONTH_DAY_TIME_PATTERN).format(time);
            } else if (!isSameYear(time, baseTime)) {
                // 其他, yyyy-MM-dd HH:mm
                result = DateUtils.getCachedFormat(DateUtils.DATE_MINUTE_PATTERN).format(time);
            } else {
                result = JUST_NOW;
            }
        } catch (Exception e) {
            // If any step above throws, the time is shown as month-day with seconds.
            result = DateUtils.getCachedFormat(DateUtils.MONTH_DAY_TIME_SECOND_PATTERN).format(time);
        }

        return result;
    }

    public static String formatDuration(long durationMillis) {
        String duration;
        // Picks the largest unit that fits below a day, otherwise days, and truncates: 90 minutes
        // gives "1小时", 59,999 ms gives "59秒", 36 hours gives "1天". A negative duration lands in
        // the seconds branch, so -5,000 ms gives "-5秒".
        if (durationMillis < 24 * 60 * 60 * 1000) {
            if (durationMillis < 60 * 1000) {
                duration = String.format("%d秒", durationMillis / 1000);
            } else if (durationMillis < 60 * 60 * 1000) {
                duration = String.format("%d分钟", durationMillis / (1000 * 60));
            } else {
                duration = String.format("%d小时", durationMillis / (1000 * 60 * 60));
            }
        } else {
            duration = String.format("%d天", durationMillis / (1000 * 60 * 60 * 24));
        }
        return duration;
    }

    public static String formatDurationWith(long durationMillis, DecimalFormat format) {
        String duration;
        // Same unit thresholds as formatDuration, but the value stays fractional and the caller's
        // DecimalFormat rounds it: 5,400,000 ms gives "1.5小时" with ONE_DECIMAL_FORMAT and "2小时"
        // with INTEGER_FORMAT.
        if (durationMillis < MILLIS_PER_DAY) {
            if (durationMillis < MILLIS_PER_MINUTE) {
                duration = format.format(durationMillis / 1000.0) + "秒";
            } else if (durationMillis < MILLIS_PER_HOUR) {
                duration = format.format(durationMillis / (double) MILLIS_PER_MINUTE) + "分钟";
            } else {
                duration = format.format(durationMillis / (double) MILLIS_PER_HOUR) + "小时";
            }
        } else {
            duration = format.format(durationMillis / (double) MILLIS_PER_DAY) + "天";
        }
        return duration;
    }

    public static String formatRelativeDays(long relativeMillis) {
        String duration;

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        nowCalendar.set(Calendar.MILLISECOND, 0);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(relativeMillis);
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
        // Both today and the given instant are cut to local midnight, and the gap is rounded to
        // whole days so a daylight-saving change leaves no fraction.
        long millisToNow = Math.round((nowCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis())
                / (double) MILLIS_PER_DAY) * MILLIS_PER_DAY;

        // The year and month branches run first, using fixed 365- and 30-day spans with
        // truncation: 45 days gives "1个月前" and 400 days gives "1年前". A one-day gap gives "昨天", two
        // days "前天", and a future date "未来".
        if (millisToNow >= MILLIS_PER_365_DAYS) {
            duration = (millisToNow / MILLIS_PER_365_DAYS) + "年前";
        } else if (millisToNow >= MILLIS_PER_30_DAYS) {
            duration = (millisToNow / MILLIS_PER_30_DAYS) + "个月前";
        } else if (millisToNow < 0) {
            duration = "未来";
        } else if (millisToNow == 0) {
            duration = "今天";
        } else if (millisToNow <= MILLIS_PER_DAY) {
            duration = "昨天";
        } else if (millisToNow <= 2 * MILLIS_PER_DAY) {
            duration = "前天";
        } else {
            duration = (millisToNow / MILLIS_PER_DAY) + "天前";
        }

        return duration;
    }

    public static String formatElapsed(long elapsedMillis) {
        String result;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(elapsedMillis);
        // Above one hour the hour count is unpadded and unbounded, e.g. 3,725,000 ms gives
        // "1:02:05"; otherwise minutes and seconds are padded, e.g. 65,000 ms gives "01:05".
        if (elapsedMillis > HOUR_MILLIS_INT) {
            result = String.format("%d:%02d:%02d", elapsedMillis / MILLIS_PER_HOUR,
                    (elapsedMillis / MILLIS_PER_MINUTE) % 60, (elapsedMillis / MILLIS_PER_SECOND) % 60);
        } else {
            result = String.format("%02d:%02d", (elapsedMillis / MILLIS_PER_MINUTE) % 60,
                    (elapsedMillis / MILLIS_PER_SECOND) % 60);
        }
        return result;
    }

    public static boolean isToday(long timeInMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        return isSameDay(timeInMillis, currentTimeMillis);
    }

    /**
     * 比较两个时间是否在同一天
     */
    public static boolean isSameDay(long timeInMillis, long baseTimeInMillis) {
        // Time.set splits the instant into fields in the default time zone, so two instants count
        // as the same day according to the device's zone.
        Time time = new Time();
        time.set(timeInMillis);

        // The first instant's fields are saved before the same Time object is reused for the base
        // instant.
        int y = time.year;
        int m = time.month;
        int d = time.monthDay;

        time.set(baseTimeInMillis);
        return y == time.year && m == time.month && d == time.monthDay;
    }

    /**
     * 比较两个时间是否在同一月
     */
    public static boolean isSameMonth(long timeInMillis, long baseTimeInMillis) {
        Time time = new Time();
        time.set(timeInMillis);

        int y = time.year;
        int m = time.month;

        time.set(baseTimeInMillis);
        return y == time.year && m == time.month;
    }

    /**
     * 比较时间是否在同一年
     */
    public static boolean isSameYear(long timeInMillis, long baseTimeInMillis) {
        Time time = new Time();
        time.set(timeInMillis);

        int y = time.year;

        time.set(baseTimeInMillis);
        return y == time.year;
    }

    public static boolean isNotToday(long timeInMillis) {
        return !isToday(timeInMillis);
    }

    public static int getYear(long timeInMillis) {
        Time time = new Time();
        time.set(timeInMillis);
        return time.year;
    }

    public static int getMonthDay(long timeInMillis) {
        Time time = new Time();
        time.set(timeInMillis);
        return time.monthDay;
    }

    public static int getMonth(long timeInMillis) {
        // Time.month counts from 0, so January returns 0.
        Time time = new Time();
        time.set(timeInMillis);
        return time.month;
    }
}
