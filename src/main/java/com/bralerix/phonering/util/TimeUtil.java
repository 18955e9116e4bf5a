/*
 * Formats a millisecond duration as minutes and seconds.
 */
package com.bralerix.phonering.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * 毫秒转为 "mm:ss"
     */
    public static String changeTime(int time) {
        // Truncates: 125999 ms is 125 s, giving "02:05". Minutes go past 59, so 3725000 ms gives
        // "62:05".
        int second = time / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }
}
