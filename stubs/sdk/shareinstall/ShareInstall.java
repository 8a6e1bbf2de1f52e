/*
 * Stand-in for the ShareInstall install-attribution SDK (not served here). Such an SDK asks its
 * server which shared link this device was installed by and hands the app that link's parameters.
 * Its server isn't here either: this one asks the server the app's backend setting points at
 * (HttpManager.backendUrl, the stand-in backend) at shareinstall/params, and answers "" when
 * there is no such server or no answer.
 */
package sdk.shareinstall;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.pelrizo.support.data.HttpManager;

import org.json.JSONObject;

import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ShareInstall {
    private static Application app;

    private ShareInstall() {
    }

    public static void init(Application application) {
        app = application;
    }

    /** Answers on the main thread with the install parameters. */
    @SuppressLint("HardwareIds")
    public static void getInstallParams(Consumer<String> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String server = HttpManager.backendUrl;
        if (app == null || server == null) {
            main.post(() -> callback.accept(""));
            return;
        }
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(() -> {
            String params = "";
            Request request = new Request.Builder().url(server + "shareinstall/params")
                    .post(new FormBody.Builder().add("device", String.valueOf(device)).build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                params = new JSONObject(response.body().string()).getJSONObject("data").optString("params");
            } catch (Exception ignored) {
                // no answer: no parameters
            }
            String answer = params;
            main.post(() -> callback.accept(answer));
        }, "shareinstall").start();
    }
}
