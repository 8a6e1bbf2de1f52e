/*
 * Gathers device and app facts for other code: identifiers, manifest metadata, version data,
 * screen size, a browser user agent and random request ids. Most values are cached in static
 * fields after the first read, so later calls skip the system lookups. Failures are swallowed and
 * turned into null, empty strings or zero. The user agent path is the most involved: it is built
 * once, escaped to printable ASCII, saved through PrefsStore for other processes, and URL-encoded
 * on return, while getUserAgent decodes it back.
 */
package com.pelrizo.support.utils.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meituan.android.walle.WalleChannelReader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;

public final class AndroidUtils {
    private static String androidId;
    private static String imei;
    private static String subscriberId;
    private static String channel;
    private static final OaidFetcher oaidFetcher = new OaidFetcher();
    private static String userAgent;

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Cached only when non-empty, so a null or empty read is retried on the next call.
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignore) {
            }
        }
        return androidId;
    }

    public static String getChannel(Context context) {
        // A value stored by setChannel wins; otherwise the manifest entry is read, then
        // the packaged channel with a default. That looked-up value goes into a local of the same name, so
        // the field holds only what setChannel stores and the lookup repeats on every call.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String channel = getMetaData(context, "APP_CHANNEL", null);
        if (TextUtils.isEmpty(channel)) {
            channel = WalleChannelReader.getChannel(context, "default");
        }
        return channel;
    }

    /**
     * Returns defaultValue when the context is null, the app has no metadata bundle, the key is
     * absent or the lookup throws; a present key returns its string value.
     */
    public static String getMetaData(@Nullable Context context, @Nullable String name, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return defaultValue;
            }
            if (bundle.containsKey(name)) {
                return bundle.getString(name);
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    @NonNull
    public static String getApplicationIdentity(@Nullable Context context) {
        return getMetaData(context, "application_identity", "");
    }

    @NonNull
    public static String getVersionName(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        // Returns 0 when the context is null or the package lookup throws.
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ignore) {
        }
        return 0;
    }

    @NonNull
    public static String getVersionText(@NonNull Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Splits the code into two-digit groups: for versionCode 10203, 10203 / 10000 = 1,
            // 10203 % 10000 / 100 = 2 and 10203 % 100 = 3, giving "1.2.3".
            int one = (int) Math.pow(10, 4);
            int two = (int) Math.pow(10, 2);
            return versionCode / one + "." + versionCode % one / two + "." + versionCode % two;
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * int 转为大端序的 4 字节数组
     *
     * @param number 要转换的整数
     * @return 字节数组
     */
    private static byte[] toBytes(int number) {
        // Fills from the last byte backward using arithmetic shifts. The byte cast keeps the low
        // eight bits even for negative inputs, so 0x01020304 becomes {1, 2, 3, 4}.
        byte[] b = new byte[4];
        b[3] = (byte) (number % 256);
        number = number >> 8;
        b[2] = (byte) (number % 256);

        number = number >> 8;
        b[1] = (byte) (number % 256);
        number = number >> 8;
        b[0] = (byte) (number % 256);
        return b;
    }

    /**
     * android浏览器的user agent
     *
     * @param context
     * @return android浏览器的user agent
     */
    public static String getUserAgent(@NonNull Context context) {
        try {
            // Reverses only the URL encoding of getEncodedUserAgent; the backslash-u escapes made
            // for non-printable characters stay as literal text.
            return URLDecoder.decode(getEncodedUserAgent(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * @param context
     * @return screen Size
     */
    public static Pair<Integer, Integer> getScreenSize(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From API 30 the size is the current window's bounds; earlier it is the display's real
        // size, with system bars included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = wm.getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            return new Pair<>(bounds.width(), bounds.height());
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            return new Pair<>(point.x, point.y);
        }
    }

    /**
     * @param context
     * @return screen height
     */
    public static int getScreenHeight(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = wm.getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            return bounds.height();
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            return point.y;
        }
    }

    /**
     * @param context
     * @return screen width
     */
    public static int getScreenWidth(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = wm.getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            return bounds.width();
        } else {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            return point.x;
        }
    }

    @NonNull
    public static String getApplicationExtra(@Nullable Context context) {
        return getMetaData(context, "application_extb", "");
    }

    @NonNull
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(@NonNull Context context) {
        if (imei == null) {
            // From API 29 the value is always empty and is cached without asking the telephony
            // service.
            if (Build.VERSION.SDK_INT >= 29) {
                imei = "";
                return imei;
            }
            // Without READ_PHONE_STATE, or when the lookup fails, an empty string is cached, so
            // the value is not read again even if the permission is granted later in the same
            // process.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            imei = tm.getImei();
                        } else {
                            //noinspection deprecation
                            imei = tm.getDeviceId();
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            if (imei == null) {
                imei = "";
            }
        }
        return imei;
    }

    @NonNull
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(@NonNull Context context) {
        if (subscriberId == null) {
            if (Build.VERSION.SDK_INT >= 29) {
                subscriberId = "";
                return subscriberId;
            }
            String id = null;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        id = tm.getSubscriberId();
                    }
                } catch (Exception ignore) {
                }
            }
            // As with getImei, an empty result is cached and never retried.
            subscriberId = id != null ? id : "";
        }
        return subscriberId;
    }

    @NonNull
    public static String getDeviceIdentifier(@NonNull Context context) {
        return oaidFetcher.getOaid(context);
    }

    /**
     * The device ids the ad parameters send as gx4 and gx5. Nothing in the app provides them, so
     * they are null, and a null id is left out of the parameters.
     */
    @Nullable
    public static String getGx4Id(@NonNull Context context) {
        return null;
    }

    @Nullable
    public static String getGx5Id(@NonNull Context context) {
        return null;
    }

    @NonNull
    public static String getOAID(@NonNull Context context) {
        return getDeviceIdentifier(context);
    }

    /** The app's display name, its label; "" when it can't be read. */
    @NonNull
    public static String getAppName(@Nullable Context context) {
        if (context == null) {
            return "";
        }
        try {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (Exception ignore) {
        }
        return "";
    }

    @NonNull
    public static String getAppNameFromMetaData(@Nullable Context context) {
        return getAppName(context);
    }

    /** The device serial number, or null without READ_PHONE_STATE or when it can't be read. */
    @Nullable
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialId(@NonNull Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    return Build.getSerial();
                }
                return null;
            }
            //noinspection deprecation
            return Build.SERIAL;
        } catch (Exception ignore) {
        }
        return null;
    }

    @NonNull
    public static String getEncodedUserAgent(@NonNull Context context) {
        // The userAgent field holds the escaped plain text, and it is URL-encoded on each return.
        if (TextUtils.isEmpty(userAgent)) {
            String savedUserAgent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 only the main process builds the user agent. Other processes take
                // the copy saved in PrefsStore and return it without saving it back.
                if (ProcessUtils.isMainProcess(context)) {
                    savedUserAgent = loadUserAgent(context);
                } else {
                    userAgent = PrefsStore.getUserAgent(context);
                    try {
                        return URLEncoder.encode(userAgent, "UTF-8");
                    } catch (Exception ignore) {
                    }
                    return "";
                }
            } else {
                savedUserAgent = loadUserAgent(context);
            }
            // Off the main thread the WebView fallback cannot run, so an empty result returns ""
            // without caching, which leaves a later main-thread call free to retry.
            if (TextUtils.isEmpty(savedUserAgent) && !isMainThread())
                return "";
            if (TextUtils.isEmpty(savedUserAgent)) {
                try {
                    // The last fallback is the JVM's http.agent property.
                    savedUserAgent = System.getProperty("http.agent");
                } catch (Exception ignore) {
                }
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(savedUserAgent)) {
                for (int i = 0, length = savedUserAgent.length(); i < length; i++) {
                    char c = savedUserAgent.charAt(i);
                    // Keeps printable ASCII from 32 to 126 and escapes every other character as a
                    // backslash, a u and four hex digits, so a tab (0x09) becomes a six-character
                    // escape ending in 0009.
                    if (c > 31 && c < 127) {
                        sb.append(c);
                    } else {
                        sb.append(String.format("\\u%04x", (int) c));
                    }
                }
            }
            userAgent = sb.toString();
            // Saved so that non-main processes on API 28 and up can read the same value.
            PrefsStore.saveUserAgent(context, userAgent);
        }

        try {
            return URLEncoder.encode(userAgent, "UTF-8");
        } catch (Exception ignore) {
        }

        return "";
    }

    public static String generateRequestId() {
        // Builds 16 bytes from seconds since the epoch, the low 32 bits of nanoTime and two random
        // ints, each stored big-endian. URL-safe Base64 without padding or line breaks turns them
        // into a 22-character string.
        int currentTimeSec = (int) (System.currentTimeMillis() / 1000);
        int nanoTime = (int) System.nanoTime();
        int random0 = new Random().nextInt();
        int random1 = new Random().nextInt();
        byte[] byteTime = toBytes(currentTimeSec);
        byte[] byteNanoTime = toBytes(nanoTime);
        byte[] byteR0 = toBytes(random0);
        byte[] byteR1 = toBytes(random1);
        byte[] byteReqId = new byte[16];
        System.arraycopy(byteTime, 0, byteReqId, 0, byteTime.length);
        System.arraycopy(byteNanoTime, 0, byteReqId, byteTime.length, byteNanoTime.length);
        System.arraycopy(byteR0, 0, byteReqId, byteTime.length + byteNanoTime.length, byteR0.length);
        System.arraycopy(byteR1, 0, byteReqId, byteTime.length + byteNanoTime.length +
                byteR0.length, byteR1.length);
        return Base64.encodeToString(byteReqId, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String loadUserAgent(@NonNull Context context) {
        // On devices reporting the manufacturer string tested here at API 26 and up,
        // WebSettings.getDefaultUserAgent is skipped and only the WebView path is tried.
        boolean byPass = "ONEPLUS".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT >= 26;
        String savedUserAgent = null;
        if (!byPass) {
            try {
                savedUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception ignore) {
            }
        }
        // A WebView is created only on the main thread, so off it this fallback is skipped and
        // null or empty can come back. The view is destroyed right after its settings are read.
        if (TextUtils.isEmpty(savedUserAgent) && isMainThread()) {
            try {
                WebView webView = new WebView(context);
                WebSettings webSettings = webView.getSettings();
                savedUserAgent = webSettings.getUserAgentString();
                webView.destroy();
            } catch (Exception ignore) {
            }
        }
        return savedUserAgent;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** A prefix that sets an uploaded file's name apart from others of the same name: the time and a random part. */
    public static String getFileNamePrefix() {
        return System.currentTimeMillis() + "_" + Integer.toHexString(new Random().nextInt()) + "_";
    }

    public static void setChannel(String channel) {
        // Overrides the lookup in getChannel for the rest of the process; passing null or empty
        // makes getChannel look the value up again.
        AndroidUtils.channel = channel;
    }
}
