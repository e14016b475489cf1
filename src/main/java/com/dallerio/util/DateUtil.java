/*
 * Shifts a date by a number of months (negative goes back) with a default-zone Calendar, which
 * clamps a day past the target month's end to its last day.
 */
package com.dallerio.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }
}
