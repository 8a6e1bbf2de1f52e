/* Stand-in for a third-party device-info SDK that the app starts (no package of it is served). */
package sdk.thirdparty.core.device;

import android.content.Context;

public final class DeviceSdk {
    private final Context context;
    private boolean started;

    private DeviceSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceSdk with(Context context) {
        return new DeviceSdk(context);
    }

    public void start() {
        started = true;
    }
}
