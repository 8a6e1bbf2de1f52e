/*
 * Writes tagged logcat lines that name the calling class, method and source line, but only after
 * the shared static flag has been set. Every public method funnels into log, the formatted ones by
 * way of logFormatted, and log picks the Log call that matches the level.
 */
package com.pelrizo.support.utils.utils;

import android.util.Log;

public final class DebugUtils {
    /**
     * Public and static, so any code can switch logging on or off directly; enable only ever sets
     * it to true.
     */
    public static boolean enabled;
    private static final String TAG = "WZR-LOG";

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    /**
     * Enables debug logging.
     */
    public static void enable() {
        enabled = true;
    }

    private static void log(int level, Throwable t, Object msg) {
        if (!enabled) {
            return;
        }

        // The reported location is frame 4 of this stack, or the first frame after it outside this
        // class, so the formatted overloads' extra wrapper frame still names the caller.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        if (traceElements.length < 5) {
            return;
        }

        int index = 4;
        while (index < traceElements.length - 1 && DebugUtils.class.getName().equals(traceElements[index].getClassName())) {
            index++;
        }
        StackTraceElement element = traceElements[index];
        String className = element.getClassName();
        // Keeps the simple name after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole name stays.
        className = className.substring(className.lastIndexOf(".") + 1);//split

        int lineNumber = element.getLineNumber();
        String methodName = element.getMethodName();
        StringBuilder builder = new StringBuilder();
        // Lines look like "(42)MainActivity.onCreate(): message", with nothing after the colon
        // when msg is null.
        builder.append("(").append(lineNumber).append(")").append(className)
                .append(".").append(methodName).append("(): ");
        if (msg != null) {
            builder.append(msg.toString());
        }
        // Only the five levels listed are written; any other level, such as Log.ASSERT, is dropped
        // silently.
        switch (level) {
            case Log.VERBOSE:
                if (t != null) Log.v(TAG, builder.toString(), t);
                else Log.v(TAG, builder.toString());
                break;
            case Log.DEBUG:
                if (t != null) Log.d(TAG, builder.toString(), t);
                else Log.d(TAG, builder.toString());
                break;
            case Log.INFO:
                if (t != null) Log.i(TAG, builder.toString(), t);
                else Log.i(TAG, builder.toString());
                break;
            case Log.WARN:
                if (t != null) Log.w(TAG, builder.toString(), t);
                else Log.w(TAG, builder.toString());
                break;
            case Log.ERROR:
                if (t != null) Log.e(TAG, builder.toString(), t);
                else Log.e(TAG, builder.toString());
                break;
        }
    }

    private static void logFormatted(int level, Throwable t, String format, Object... args) {
        // With no arguments the format is logged as given, so a lone percent sign cannot make
        // String.format throw.
        log(level, t, args == null || args.length == 0 ? format : String.format(format, args));
    }

    /**
     * Logs at verbose level via Log.v.
     */
    public static void verbose(Object msg) {
        log(Log.VERBOSE, null, msg);
    }

    /**
     * Logs at debug level via Log.d, as debug does.
     */
    public static void log(Object msg) {
        log(Log.DEBUG, null, msg);
    }

    /**
     * Logs at debug level via Log.d.
     */
    public static void debug(Object msg) {
        log(Log.DEBUG, null, msg);
    }

    /**
     * Logs a formatted message at debug level via Log.d.
     */
    public static void debug(String format, Object... args) {
        logFormatted(Log.DEBUG, null, format, args);
    }

    /**
     * Logs at info level via Log.i.
     */
    public static void info(Object msg) {
        log(Log.INFO, null, msg);
    }

    /**
     * Logs a throwable at warn level via Log.w.
     */
    public static void warn(Throwable t) {
        log(Log.WARN, t, null);
    }

    /**
     * Logs at error level via Log.e.
     */
    public static void error(Object msg) {
        log(Log.ERROR, null, msg);
    }

    /**
     * Logs a formatted message at error level via Log.e.
     */
    public static void error(String format, Object... args) {
        logFormatted(Log.ERROR, null, format, args);
    }

    /**
     * Logs a throwable at error level via Log.e.
     */
    public static void error(Throwable t) {
        log(Log.ERROR, t, null);
    }
}
