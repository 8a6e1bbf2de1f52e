package config.remote;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The remote settings of each pid, kept in prefs so that they outlive the process. */
final class ConfigStore {
    private final Context context;

    ConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs(String pid) {
        return context.getSharedPreferences("remote_config_" + pid, Context.MODE_PRIVATE);
    }

    void save(JSONObject config, String pid) {
        SharedPreferences.Editor editor = prefs(pid).edit().clear();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, config.optString(key));
        }
        editor.apply();
    }

    void remove(String pid) {
        prefs(pid).edit().clear().apply();
    }

    Map<String, String> getAll(String pid) {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(pid).getAll().entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }

    String get(String pid, String key) {
        return prefs(pid).getString(key, null);
    }
}
