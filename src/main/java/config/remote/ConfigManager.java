/*
 * Fetches remote configuration per pid over HTTP, keeps it in a ConfigStore, and delivers the
 * stored values for that pid to the callback registered under it. register stores the callback and
 * calls refresh. refresh either starts a fetch or, if the last fetch for that pid was under 20
 * seconds ago, answers from the store. Each outcome posts a message with what 1 holding {pid,
 * stored map} to a main-looper Handler, which invokes and then drops that pid's callback, so each
 * registration is answered at most once.
 */
package config.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.b.a.Vlog;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DebugUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.analytics.core.config.api.ConfigApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ConfigManager {
    private volatile static ConfigManager instance;

    /**
     * Replaced with a fresh ConfigStore on every refresh; getConfig returns null until the first
     * refresh has run.
     */
    private ConfigStore store;//缓存

    /**
     * Uptime of the last fetch started for each pid, used to allow at most one network request per
     * 20 seconds.
     */
    private final Map<String, Long> lastFetchTimes = new HashMap<>();
    private final Map<String, ConfigCallback> callbacks = new HashMap<>();

    /**
     * Bound to the main looper, so callbacks are invoked on the main thread whichever thread posts
     * the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }

            final Object[] args = (Object[]) msg.obj;
            if (args == null || args.length < 2) {
                return;
            }

            final String key = (String) args[0];
            final ConfigCallback callback = callbacks.get(key);
            if (callback != null) {
                callback.onResult((Map) args[1]);
            }

            // Removed even when no callback was found, so a later refresh without a new register
            // delivers to nobody.
            callbacks.remove(key);
        }
    };

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private void fetchConfig(final Context context, final String pkgName, final String deviceId, final String pid) {
        final Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                final String body = response.body();
                // An empty body skips parsing and falls through to report whatever the store
                // already holds.
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject json = new JSONObject(body);

                        int code = json.getInt("code");

                        // Code 0 with a config entry saves it for the pid, code 0 without one
                        // leaves the store untouched, and any other code clears the pid's stored
                        // config.
                        if (code == 0) {
                            JSONObject data = json.getJSONObject("data");

                            if (data.has("config")) {
                                String config = data.getString("config");

                                config = Vlog.d(context, config);

                                JSONObject configObj = new JSONObject(config);

                                store.save(configObj, pid);
                            }
                        } else {
                            store.remove(pid);
                        }
                    } catch (Throwable t) {
                        // Parse or store errors are only logged in debug builds; the callback
                        // still receives the current stored values below.
                        if (DebugUtils.isDebug()) DebugUtils.error(t);
                    }
                }

                Object[] args = new Object[]{pid, store.getAll(pid)};
                handler.obtainMessage(1, args).sendToTarget();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure still answers the callback with the previously stored values.
                Object[] args = new Object[]{pid, store.getAll(pid)};
                handler.obtainMessage(1, args).sendToTarget();
            }
        };

        ConfigApi api = HttpManager.createService(ConfigApi.class);

        api.getConfig(pid).enqueue(callback);
    }

    public String getConfig(String pid, String key) {
        return store == null ? null : store.get(pid, key);
    }

    public void register(Context context, String pid, ConfigCallback callback) {
        if (context != null && callback != null && !TextUtils.isEmpty(pid)) {
            callbacks.put(pid, callback);
            refresh(context, pid);
        }
    }

    public void refresh(Context context, String pid) {
        if (context == null || TextUtils.isEmpty(pid)) {
            return;
        }


        store = new ConfigStore(context);
        String deviceId = AndroidUtils.getDeviceIdentifier(context);
        String pkgName = context.getPackageName();

        Long lastFetchTimeInMillis = this.lastFetchTimes.get(pid);
        // Example: after a fetch at uptime 10,000 ms, a refresh at 25,000 ms is 15,000 ms later,
        // not over 20,000, so it is answered from the store; a refresh at 31,000 ms fetches again.
        if (lastFetchTimeInMillis == null
                || SystemClock.uptimeMillis() - lastFetchTimeInMillis > TimeUnit.SECONDS.toMillis(20)) {
            fetchConfig(context, pkgName, deviceId, pid);
            // Recorded when the request starts rather than when it completes, so a failed fetch
            // also blocks refetching for 20 seconds.
            this.lastFetchTimes.put(pid, SystemClock.uptimeMillis());
        } else {
            // fetched moments ago: what is kept answers
            handler.obtainMessage(1, new Object[]{pid, store.getAll(pid)}).sendToTarget();
        }
    }
}
