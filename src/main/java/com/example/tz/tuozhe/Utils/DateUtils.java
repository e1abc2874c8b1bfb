package com.example.tz.tuozhe.Utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理工具类
 */
public class DateUtils {

    /**
     * 格式化时间
     *
     * @param time       以秒为单位的时间
     * @param dateFormat 输出格式
     */
    public static String getDateFormat(String time, SimpleDateFormat dateFormat) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Appending "000" turns seconds into milliseconds as text, e.g. "1500000000" becomes
        // 1500000000000. A non-numeric or too-long string makes parseLong throw
        // NumberFormatException.
        String mTime = time + "000";
        long t = Long.parseLong(mTime);
        Date date = new Date(t);
        return dateFormat.format(date);
    }

    /**
     * 格式化时间
     *
     * @param time 以秒为单位的时间
     */
    public static String getDateFormat(String time) {
        // "HH" is the 24-hour clock. The format uses the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String mTime = time + "000";
        long t = Long.parseLong(mTime);
        Date date = new Date(t);
        return dateFormat.format(date);
    }
}
