package config.remote;

import java.util.Map;

public interface ConfigCallback {
    void onResult(Map<String, String> config);
}
