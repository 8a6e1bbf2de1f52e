/*
 * Stand-in for the outside location SDK's LocationHelper (sdk.location.service.core), which can't
 * be had here: startLocation listens to Android's LocationManager on each enabled provider (GPS,
 * network), once, and keeps the latest fix, as the SDK locates in the background. Without the
 * location permission it does nothing.
 */
package sdk.location.service.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public final class LocationHelper {
    private static LocationHelper instance;

    private final Context context;
    private final LocationListener listener = fix -> location = fix;
    private Location location;
    private boolean started;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 60000, 1000f, listener, Looper.getMainLooper());
                    started = true;
                }
            }
        } catch (SecurityException e) {
            // no location permission: nothing to listen to
        }
    }
}
