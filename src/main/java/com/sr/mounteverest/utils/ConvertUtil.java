/*
 * Static helpers that turn timestamp strings in seconds into date text and convert between strings
 * and doubles. The three time methods share toDate, so any input it rejects yields an empty
 * string.
 */
package com.sr.mounteverest.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 转换工具类：时间戳（秒）转日期文字，字符串与价格的转换
 */
public class ConvertUtil {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 秒级时间戳转 "yyyy-MM-dd HH:mm:ss"，不是数字时返回 ""
     */
    public static String timet(String time) {
        Date date = toDate(time);
        if (date == null) {
            return "";
        }
        // SimpleDateFormat uses the device's default time zone, so the same timestamp can print
        // differently on devices set to other zones.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 秒级时间戳转 "yyyy-MM-dd"，不是数字时返回 ""
     */
    public static String timetY(String time) {
        Date date = toDate(time);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 秒级时间戳是星期几："周一" … "周日"，不是数字时返回 ""
     */
    public static String getWeek(String time) {
        Date date = toDate(time);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKS,
        // which starts with Sunday.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 字符串转double，为空或不是数字时返回默认值
     */
    public static double convertToDouble(String number, double defaultValue) {
        if (number == null || number.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            // parseDouble also accepts forms such as "1e3" and "NaN", which come back as numbers
            // rather than the default.
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 价格转文字：四舍五入保留两位小数，去掉末尾的0，如 19.9 × 3 → "59.7"
     */
    public static String doubleToString(double number) {
        // Going through Double.toString keeps the short decimal form: 19.9 * 3 is stored as
        // 59.699999999999996, rounds to 59.70 and strips to 59.7. 100 strips to 1E+2, which
        // toPlainString prints as 100.
        String s = new BigDecimal(Double.toString(number)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
        // stripTrailingZeros 把 0.00 变成 "0"，负零也按 "0" 显示
        return "-0".equals(s) ? "0" : s;
    }

    private static Date toDate(String time) {
        if (time == null) {
            return null;
        }
        try {
            // Seconds become milliseconds, e.g. "60" gives 60000 ms. Surrounding spaces are
            // trimmed, and decimals such as "1.5" are rejected.
            return new Date(Long.parseLong(time.trim()) * 1000L);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
