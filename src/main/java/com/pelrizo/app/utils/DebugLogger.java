/*
 * Writes info logs only for users whose cached uid appears in the dbu list of the game_config_v2
 * remote JSON. The check runs on every logDebug call. The JSON is parsed into a static GameConfig
 * the first time a non-blank value is seen, and that parse is reused afterwards, so later changes
 * to the config string are not picked up in this process. Any failure in the lookup or parsing is
 * caught and treated as logging disabled.
 */
package com.pelrizo.app.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.model.GameConfig;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
            String value = ClickConfig.getConfigValue("game_config_v2");
            if (value != null && !StringsKt.isBlank(value)) {
                if (gameConfig == null) {
                    gameConfig = new Gson().fromJson(value, GameConfig.class);
                }
                GameConfig config = gameConfig;
                if (config != null) {
                    Iterable<String> dbu = config.getDbu();
                    if (dbu != null) {
                        for (String item : dbu) {
                            // Compares with Intrinsics.areEqual. For example, uid "42" against dbu
                            // ["7", "42"] returns true on the second entry, and a null uid matches
                            // only a null entry.
                            if (Intrinsics.areEqual(CommonNewPrefManager.INSTANCE.getCachedUid(), item)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
        return false;
    }

    /**
     * 仅在调试权限允许时输出日志。
     * @param value 日志内容。
     */
    public void logDebug(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (INSTANCE.isDebugEnabled()) {
            // Logged at info level with an empty tag.
            Log.i("", value);
        }
    }
}
