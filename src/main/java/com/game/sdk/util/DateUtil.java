/*
 * Formats dates through one lazily created shared instance. Each method builds a new
 * SimpleDateFormat per call, so no formatter state is shared between callers. The GMT methods give
 * the same text for a timestamp whatever the device's time zone, which keeps the date part of
 * ApiUtil.signWithDate stable.
 */
package com.game.sdk.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    private static DateUtil instance = null;

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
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
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(new Date());
    }

    public String formatToday() {
        // Uses the device's default time zone, so near midnight this can differ from formatDateGmt
        // for the same moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public String formatDateGmt(long mSecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(mSecond));
    }

    @SuppressLint("SimpleDateFormat")
    public String formatTimeGmt(long times, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(times));
    }
}
