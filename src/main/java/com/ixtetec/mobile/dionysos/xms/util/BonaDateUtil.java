/*
 * Gives the current time as compact or dashed date text, and reformats 8- or 14-character compact
 * date text into the dashed form.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 날짜 관련 유틸.
 */
public class BonaDateUtil {

    /** Now as yyyyMMddHHmmss. */
    public static String getDate() {
        // Each call builds its own formatter, so no SimpleDateFormat state is shared between
        // threads.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getFormatDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
    }

    /** yyyyMMdd → yyyy-MM-dd, yyyyMMddHHmmss → yyyy-MM-dd HH:mm:ss; other text unchanged, null → "". */
    public static String stringToFormatDate(String value) {
        if (value == null) return "";
        // Only the length is checked, not the characters: "12345678" becomes "1234-56-78".
        if (value.length() == 8) {
            return value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8);
        }
        // "12345678901234" becomes "1234-56-78 90:12:34"; any other length falls through
        // unchanged.
        if (value.length() == 14) {
            return value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8) + " "
                    + value.substring(8, 10) + ":" + value.substring(10, 12) + ":" + value.substring(12, 14);
        }
        return value;
    }
}
