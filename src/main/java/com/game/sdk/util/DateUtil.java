package com.game.sdk.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    private static DateUtil instance = null;

    public static synchronized DateUtil getInstance() {
        if (null == instance) {
            instance = new DateUtil();
        }
        return instance;
    }

    private DateUtil() {
    }

    @SuppressLint("SimpleDateFormat")
    public String formatCurrent(String formatStr) {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = new Date(time);
        String today = sdf.format(date);
        return today;
    }

    public String formatToday() {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);

        String today = sdf.format(date);
        return today;
    }

    public String formatDateGmt(long mSecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(mSecond);

        String today = sdf.format(date);
        return today;
    }

    @SuppressLint("SimpleDateFormat")
    public String formatTimeGmt(long times, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(times);

        String time = sdf.format(date);
        return time;
    }
}
