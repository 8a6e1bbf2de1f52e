/*
 * Stand-in for Tongdun's device-fingerprint SDK (FMAgent), which no registry serves: init() makes
 * the blackbox for the partner and hands it to the builder's callback on the main thread;
 * onEvent() gives the blackbox at once. The blackbox is Base64 over the partner and the device's
 * Android ID, model and brand.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import cn.tongdun.android.shell.inter.FMCallback;

import java.nio.charset.StandardCharsets;

public final class FMAgent {
    private static volatile String partner = "";

    private FMAgent() {
    }

    public static final class Builder {
        private String partner = "";
        private FMCallback callback;

        public Builder production(boolean production) {
            return this;
        }

        public Builder partner(String partner) {
            this.partner = partner;
            return this;
        }

        public Builder callback(FMCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static void init(Context context, Builder builder) {
        partner = builder.partner;
        String blackbox = onEvent(context);
        if (builder.callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> builder.callback.onEvent(blackbox));
        }
    }

    public static String onEvent(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String facts = partner + "|" + (androidId == null ? "" : androidId) + "|" + Build.MODEL + "|" + Build.BRAND;
        return Base64.encodeToString(facts.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
