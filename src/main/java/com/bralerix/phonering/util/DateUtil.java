/*
 * Turns a date string into whole Unix seconds using a Chinese-locale SimpleDateFormat built on
 * each call.
 */
package com.bralerix.phonering.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * 日期字符串转为Unix时间戳（秒）；无法解析时返回0。
     */
    public static long commonChangeUnixDate(String pattern, String date) {
        try {
            // Dividing by 1000 drops the milliseconds; the device's default time zone applies to
            // the parse.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
