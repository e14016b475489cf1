/*
 * Static helpers for toasts, input checks, masking and formatting of ID and order numbers, image
 * sampling and JPEG compression, dialing, URL encoding and a date picker. The methods are
 * independent of each other. Several hand off to StringUtil, NaNN and VerifyIdCard, and ToastUtil
 * calls show.
 */
package com.dallerio.util;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 通用工具
 */
public class Utils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** null 转为 ""，用于 setText */
    public static String isBlankString(String str) {
        return StringUtil.doEmpty(str);
    }

    /** 11 位手机号 */
    public static boolean isMobileNO(String mobile) {
        // Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9; null gives
        // false.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** 密码：6-16 位字母或数字 */
    public static boolean isPasword(String password) {
        return password != null && password.matches("^[0-9A-Za-z]{6,16}$");
    }

    /**
     * Puts sep between items: ["a","b","c"] with "," gives "a,b,c", and an empty list gives "".
     */
    public static String appendString(List<String> list, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** 手机号/身份证号中间部分用 * 代替 */
    public static String getStarChar(String str) {
        // Strings shorter than 7 characters come back unchanged.
        if (str == null || str.length() < 7) {
            return str;
        }
        int start = 3;
        // Up to 11 characters, positions 3 to 6 are masked, so "13812345678" becomes
        // "138****5678". Longer strings keep only their last 4 characters, so 18 characters show
        // 3, then 11 stars, then 4.
        int end = str.length() > 11 ? str.length() - 4 : 7;
        StringBuilder sb = new StringBuilder(str.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(end)).toString();
    }

    /** 应用是否在前台 */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named after the package is checked, and it counts only at
            // IMPORTANCE_FOREGROUND.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 可交给 Picasso 加载的地址：非空且不是 "null" */
    public static boolean isAvailablePicassoUrl(String url) {
        return NaNN.isNotNull(url);
    }

    /** 按比例读取图片，长边不超过 1280 */
    public static Bitmap getBitMBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side divided by it is at most 1280; 4000x3000
        // needs 4 and decodes to 1000x750. The division is integer, so 2560 stops at 2. An
        // unreadable file gives -1 and stops at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        // The first decode read only the bounds; this one decodes the pixels at the chosen sample
        // size, and returns null if the file cannot be decoded.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 压缩为 jpg 存入缓存目录 */
    public static File compressImage(Context context, Bitmap bitmap) {
        File file = null;
        FileOutputStream fos = null;
        try {
            // Creates a uniquely named file in the cache directory; if this fails, null is
            // returned.
            file = File.createTempFile("compress", ".jpg", context.getCacheDir());
            fos = new FileOutputStream(file);
            // JPEG at quality 80. If writing fails after the file exists, the error is printed and
            // the file is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    /** 身份证第 17 位：奇数男，偶数女 */
    public static String getSexFromIdNo(String idNo) {
        // Fewer than 17 characters gives an empty string.
        if (idNo == null || idNo.length() < 17) {
            return "";
        }
        return (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    public static void callPhone(Context context, String tel) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission. NEW_TASK lets contexts
        // that are not Activities start it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 订单编号：只保留数字，每 4 位加一个空格 */
    public static String getDDBH(String ddbh) {
        if (ddbh == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (char c : ddbh.toCharArray()) {
            if (c >= '0' && c <= '9') {
                // Non-digits are dropped, and a space goes before the 5th, 9th, and each later 4th
                // digit, so "AB123456789" gives "1234 5678 9".
                if (count > 0 && count % 4 == 0) {
                    sb.append(' ');
                }
                sb.append(c);
                count++;
            }
        }
        return sb.toString();
    }

    /** 身份证号算周岁 */
    public static String IdNOToAge(String idNo) {
        // VerifyIdCard.getAgeFromCard parses the birth fields and throws NumberFormatException if
        // they are not digits.
        if (idNo == null || idNo.length() < 18) {
            return "";
        }
        return String.valueOf(VerifyIdCard.getAgeFromCard(idNo));
    }

    /** URL 参数按 UTF-8 编码，null 编为 "null" */
    public static String encodeParam(String value) {
        try {
            // String.valueOf turns null into "null"; "a b&c" becomes "a+b%26c". Java always
            // supports UTF-8.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /** 金额保留两位小数 */
    public static String doubleToString(String num) {
        // US symbols keep a dot as the decimal point under any device locale: "5" gives "5.00" and
        // "3.456" gives "3.46". parseDouble throws on null or non-numeric text.
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(num));
    }

    /** 日期选择，选中后发送 what 消息，obj 为 "yyyy-MM-dd" */
    public static void getDatePicker(Context context, Date date, final Handler handler, final int what) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so they pass straight through.
                selected.set(year, month, dayOfMonth);
                // Message.obtain sets the handler as the target, so sendToTarget delivers the
                // message on that handler's thread.
                Message msg = Message.obtain(handler, what);
                msg.obj = new SimpleDateFormat("yyyy-MM-dd").format(selected.getTime());
                msg.sendToTarget();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Picks length characters from 62 letters and digits; a length of zero or less gives "".
     */
    public static String getRandomStringByLength(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }
}
