/*
 * Checks 18-character ID numbers and reads the birth date and age from characters 6 to 13. verify
 * checks the format first, then that the birth date is real and not in the future, then the final
 * check character.
 */
package com.dallerio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 18 位居民身份证校验（GB 11643：出生日期 + ISO 7064 MOD 11-2 校验码）
 */
public class VerifyIdCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean verify(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{17}[\\dxX]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as month 13 or day 32 instead of rolling
        // them over.
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The first 17 digits are each multiplied by their weight and summed, and sum % 11 indexes
        // CHECK_CODES, so a remainder of 2 needs X. toUpperCase lets a lowercase x match.
        return CHECK_CODES[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }

    /** 出生日期 yyyy-MM-dd */
    public static String getBirthDateFromCard(String idCard) {
        // Does not validate; expects at least 14 characters, with the year in 6-9, the month in
        // 10-11 and the day in 12-13.
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }

    /** 周岁 */
    public static int getAgeFromCard(String idCard) {
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(idCard.substring(6, 10));
        int monthDay = Integer.parseInt(idCard.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH is zero-based, hence the +1. Today is packed as MMdd to compare with the
        // birth MMdd: if today gives 714 and the birth value is 715, the birthday is still ahead
        // and age drops by one.
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }
}
