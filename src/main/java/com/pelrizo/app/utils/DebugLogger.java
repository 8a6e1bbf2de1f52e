package com.pelrizo.app.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.model.GameConfig;

import f.g0.f_2;
import f.l;
import f.m;
import f.t;

/**
 * 调试日志输出工具。
 * <p>仅当当前用户 uid 出现在远程配置 game_config_v2 的 dbu 列表中时才输出日志。</p>
 *
 */
public final class DebugLogger {

    public static final DebugLogger INSTANCE = new DebugLogger();

    private static GameConfig gameConfig;

    private DebugLogger() {
        // util类，禁止实例化
    }

    private boolean isDebugEnabled() {
        try {
            l.a companion = l.b;
            String value = ClickConfig.getConfigValue("game_config_v2");
            t result = null;
            if (value != null && !f_2.m(value)) {
                if (gameConfig == null) {
                    gameConfig = new Gson().fromJson(value, GameConfig.class);
                }
                GameConfig config = gameConfig;
                if (config != null) {
                    Iterable dbu = config.getDbu();
                    if (dbu != null) {
                        for (String item : (Iterable<String>) dbu) {
                            if (f.a0.d.l.a(CommonNewPrefManager.INSTANCE.getCachedUid(), item)) {
                                return true;
                            }
                        }
                        result = t.a;
                    }
                }
            }
            l.b(result);
        } catch (Throwable throwable) {
            l.a companion = l.b;
            l.b(m.a(throwable));
        }
        return false;
    }

    /**
     * 仅在调试权限允许时输出日志。
     * @param value 日志内容。
     */
    public void logDebug(String value) {
        f.a0.d.l.e(value, "value");
        if (INSTANCE.isDebugEnabled()) {
            Log.i("", value);
        }
    }
}
