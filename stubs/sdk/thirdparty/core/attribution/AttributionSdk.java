/* Stand-in for a third-party attribution SDK that the app starts (no package of it is served): it keeps the key and answers started. */
package sdk.thirdparty.core.attribution;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AttributionSdk {
    private static final AttributionSdk INSTANCE = new AttributionSdk();
    private String appKey;

    public static AttributionSdk getInstance() {
        return INSTANCE;
    }

    /** Starts with the app key; onResult hears whether it started. */
    public void init(Context context, String appKey, Function1<? super Boolean, Unit> onResult) {
        this.appKey = appKey;
        onResult.invoke(appKey != null && !appKey.isEmpty());
    }
}
