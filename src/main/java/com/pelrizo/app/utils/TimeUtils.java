/*
 * Tells whether a millisecond timestamp falls on today's calendar date in the device's default
 * time zone, by comparing year, month and day of month taken from android.text.format.Time.
 */
package com.pelrizo.app.utils;

import android.text.format.Time;

public class TimeUtils {
    public static boolean isSameDay(long time) {
        Time lastTime = new Time();
        lastTime.set(time);
        int lastYear = lastTime.year;
        int lastMonth = lastTime.month;
        int lastDay = lastTime.monthDay;
        Time currTime = new Time();
        currTime.set(System.currentTimeMillis());
        // All three fields must match. Comparing the day alone would treat the same date in
        // another month as today.
        return (lastYear == currTime.year && lastMonth == currTime.month)
                && lastDay == currTime.monthDay;
    }
}
