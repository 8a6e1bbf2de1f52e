/*
 * Stand-in for the ShareTrace install-attribution SDK (not served here). ShareTrace asks its server
 * which shared link this device was installed by; its server isn't here either: this one asks the
 * server the app's backend setting points at (HttpManager.backendUrl, the stand-in backend) at
 * sharetrace/params with the app key, and reports an error when there is no key, no such server or
 * no answer.
 */
package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.pelrizo.support.data.HttpManager;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ShareTrace {
    static String appKey;

    private ShareTrace() {
    }

    public static void init(Application application, String key) {
        appKey = key;
    }

    /** Answers on the main thread with the install's parameters, or an error code and message. */
    public static void getInstallTrace(ShareTraceInstallListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String server = HttpManager.backendUrl;
        if (appKey == null || appKey.isEmpty() || server == null) {
            main.post(() -> listener.onError(-1, "not initialised"));
            return;
        }
        new Thread(() -> {
            Request request = new Request.Builder().url(server + "sharetrace/params")
                    .post(new FormBody.Builder().add("appKey", appKey).build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                AppData data = new AppData();
                data.paramsData = new JSONObject(response.body().string()).getJSONObject("data").optString("params");
                main.post(() -> listener.onInstall(data));
            } catch (Exception e) {
                main.post(() -> listener.onError(-2, String.valueOf(e.getMessage())));
            }
        }, "sharetrace").start();
    }
}
