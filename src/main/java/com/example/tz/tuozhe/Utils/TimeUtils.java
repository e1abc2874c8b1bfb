/*
 * Turns timestamps into display text. Two methods with the same body parse a pair of yyyy-MM-dd
 * HH:mm:ss strings and describe the gap between them in Chinese relative units. getSystemTime
 * produces the current time in that same pattern, so its result can serve as the end time. Four
 * methods format a seconds-since-epoch string with different date patterns. All parsing and
 * formatting use the default time zone, and no state is shared between calls.
 */
package com.example.tz.tuozhe.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Parses both strings with the pattern and subtracts start from end, throwing ParseException
     * if either string cannot be parsed; the checks below run in order and the first match wins.
     */
    public static String Calculate(String startTime, String endTime) throws ParseException {
        String time = "";
        //时间规则 不足一天返回X小时前/X分钟前/刚刚；不足30天返回X天前；否则返回X月前
        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获得两个时间的毫秒时间差异
        Date date = sdf.parse(endTime);
        Date date1 = sdf.parse(startTime);
        // An end earlier than the start makes day, hour and min zero or negative, so the result is
        // always 刚刚.
        long diff = date.getTime() - date1.getTime();
        long day = diff / nd;//计算差多少天
        long hour = diff % nd / nh;//计算差多少小时
        // Example: a gap of 26 h 5 min gives day 1, hour 2, min 5 and so 1天前, while a gap of 2 h 5
        // min gives 2小时前.
        long min = diff % nd % nh / nm;//计算差多少分钟
        if ((day < 1) & (hour >= 1)) {
            time = hour + "小时前";
        } else if ((day < 1) && (hour < 1) && (min >= 1)) {
            time = min + "分钟前";
        } else if ((day < 1) && (day < 1) && (min < 1)) {
            time = "刚刚";
        }else if (day < 30) {
            time = day + "天前";
        }else{
            // day / 30 is long division done before ceil, so 65 days yields 2 and 2月前.
            int month = (int) (Math.ceil(day / 30));
            time = month + "月前";
        }
        return time;
    }


    /**
     * Same rules and results as Calculate.
     */
    public static String MessageTime(String startTime, String endTime) throws ParseException {
        String time = "";
        //时间规则 不足一天返回X小时前/X分钟前/刚刚；不足30天返回X天前；否则返回X月前
        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获得两个时间的毫秒时间差异
        Date date = sdf.parse(endTime);
        Date date1 = sdf.parse(startTime);
        long diff = date.getTime() - date1.getTime();
        long day = diff / nd;//计算差多少天
        long hour = diff % nd / nh;//计算差多少小时
        long min = diff % nd % nh / nm;//计算差多少分钟
        if ((day < 1) & (hour >= 1)) {
            time = hour + "小时前";
        } else if ((day < 1) && (hour < 1) && (min >= 1)) {
            time = min + "分钟前";
        } else if ((day < 1) && (day < 1) && (min < 1)) {
            time = "刚刚";
        }else if (day < 30) {
            time = day + "天前";
        }else{
            int month = (int) (Math.ceil(day / 30));
            time = month + "月前";
        }
        return time;
    }

    public static String getSystemTime() {
        //获取系统时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The output matches the pattern that Calculate and MessageTime parse.
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        return time;
    }

    public static String timet(String timestamp) {
        //timestamp为时间戳数字
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd"); //这个是你要转成后的时间的格式
        // Integer.parseInt throws NumberFormatException on values outside the int range, and on
        // non-digits.
        int i = Integer.parseInt(timestamp);
        // Multiplying by 1000L makes the product a long, so seconds become epoch milliseconds
        // without int overflow; the date is rendered in the default time zone.
        String times = sdf.format(new Date(i * 1000L));   //单位秒
        return times;
    }
    public static String timeg(String timestamp) {
        //timestamp为时间戳数字
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //这个是你要转成后的时间的格式
        // Same conversion as timet; only the output pattern differs, as in the two methods below.
        int i = Integer.parseInt(timestamp);
        String times = sdf.format(new Date(i * 1000L));   //单位秒
        return times;
    }
    public static String timet_hm(String timestamp) {
        //timestamp为时间戳数字
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm"); //这个是你要转成后的时间的格式
        int i = Integer.parseInt(timestamp);
        String times = sdf.format(new Date(i * 1000L));   //单位秒
        return times;
    }
    public static String timet_hm2(String timestamp) {
        //timestamp为时间戳数字
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm"); //这个是你要转成后的时间的格式
        int i = Integer.parseInt(timestamp);
        String times = sdf.format(new Date(i * 1000L));   //单位秒
        return times;
    }
}
