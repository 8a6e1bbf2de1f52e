/* Stand-in for a third-party stats SDK that the app starts (no package of it is served): it keeps its options. */
package sdk.thirdparty.core.stats;

import android.content.Context;

import com.pelrizo.a.config.StatsOptions;

public final class StatsSdk {
    private static StatsOptions options;

    private StatsSdk() {
    }

    public static void init(Context context, StatsOptions statsOptions) {
        options = statsOptions;
    }
}
