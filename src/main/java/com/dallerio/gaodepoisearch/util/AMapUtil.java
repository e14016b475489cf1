package com.dallerio.gaodepoisearch.util;

import java.text.DecimalFormat;

/**
 * 路线时间、距离的显示文字。
 */
public class AMapUtil {

    /**
     * 秒数转为 "1小时5分钟" / "5分钟" / "30秒"。
     */
    public static String getFriendlyTime(int seconds) {
        if (seconds >= 3600) {
            return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * 米数转为公里，如 850 米为 "0.85公里"，1234 米为 "1.23公里"。
     * 提交订单按公里计算交通费，会去掉末尾两个字 "公里" 再解析数字，所以始终用公里。
     */
    public static String getFriendlyLength(double metres) {
        return new DecimalFormat("0.00").format(metres / 1000) + "公里";
    }
}
