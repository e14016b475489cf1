/*
 * Converts between epoch milliseconds and text in fixed patterns, using the default time zone and
 * locale. Each call builds its own SimpleDateFormat, because an instance holds mutable state and
 * is not thread-safe.
 */
package com.dallerio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** "yyyy-MM-dd HH:mm:ss" 转毫秒，解析失败返回 0 */
    public static long parseTime(String time) {
        try {
            // Only ParseException is caught here; text that does not match the pattern gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatTime(long millis) {
        return formatTime(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    public static String formatTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatTimeSound(long millis) {
        // Minute precision: seconds are dropped.
        return formatTime(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
    }

    public static String formatymd(long millis) {
        return formatTime(millis, new SimpleDateFormat("yyyy-MM-dd"));
    }

    public static String formatymdN0(long millis) {
        // Uses the Chinese year, month and day characters as separators.
        return formatTime(millis, new SimpleDateFormat("yyyy年MM月dd日"));
    }
}
