/*
 * Keeps the latest GPS and network fixes in shared fields and serves them as strings or as an
 * AllLocationData. requestUpdates registers at most one listener per provider with the system
 * LocationManager, and only while both fine and coarse permission are granted; the listeners write
 * each new fix into gpsLocation or networkLocation. The getters call requestUpdates themselves
 * through the context kept by init, so listening can begin once permission is granted after init.
 * removeUpdates unregisters the listeners and clears the flags, so a later request registers anew,
 * while the last fixes stay readable.
 */
package com.pelrizo.app.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat

object LocationTracker {
    private var networkLocation: LocationPosData? = null
    private var gpsLocation: LocationPosData? = null
    private val listeners: MutableList<LocationListener> = mutableListOf()
    private var locationManager: LocationManager? = null
    /**
     * Set when a provider's listener is registered and cleared only by removeUpdates, so repeated
     * calls add no duplicate listeners.
     */
    private var gpsRequested = false
    private var networkRequested = false

    private var appContext: Context? = null

    /** Keeps the app's context, so the getters below can start listening once location may be read. */
    fun init(context: Context) {
        appContext = context.applicationContext
        requestUpdates(context)
    }

    /** The latest latitude, GPS first, else network; "" before any fix. */
    fun getLatitude(): String = latest()?.latitude?.toString() ?: ""

    /**
     * Uses the same GPS-then-network choice as getLatitude; returns "" until either listener has
     * had a fix.
     */
    fun getLongitude(): String = latest()?.longitude?.toString() ?: ""

    /** Nothing in the app supplies a city code: always "". */
    fun getCityCode(): String = ""

    /**
     * Before init, appContext is null and no request is made, but any cached fix is still
     * returned.
     */
    private fun latest(): LocationPosData? {
        appContext?.let { requestUpdates(it) }
        // A GPS fix wins whenever one exists, even if the network fix is newer.
        return gpsLocation ?: networkLocation
    }

    fun getLocation(context: Context): AllLocationData {
        requestUpdates(context)
        // Both fixes are returned side by side, each null until its provider has reported once.
        return AllLocationData(gpsLocation, networkLocation)
    }

    fun requestUpdates(context: Context) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Looked up on the first permitted call and reused by later calls and by
            // removeUpdates.
            if (locationManager == null)
                locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (locationManager != null) {
                // Each provider has its own runCatching, so an exception on the GPS side does not
                // keep the network listener from being registered.
                runCatching {
                    if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        if (!gpsRequested) {
                            val gpsLocationListener = GpsLocationListener()
                            gpsRequested = true
                            // Asks for updates at most every 60000 ms and only after a move of
                            // 1000 m.
                            locationManager?.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                1000f,
                                gpsLocationListener
                            )
                            listeners.add(gpsLocationListener)
                        }
                    }
                }
                runCatching {
                    if (locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        if (!networkRequested) {
                            val networkLocationListener = NetworkLocationListener()
                            networkRequested = true
                            locationManager?.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                60000,
                                1000f,
                                networkLocationListener
                            )
                            listeners.add(networkLocationListener)
                        }
                    }
                }
            }
        }
    }

    /**
     * The list and both flags are reset even if unregistering throws.
     */
    fun removeUpdates() {
        runCatching {
            for (listener in listeners) {
                locationManager?.removeUpdates(listener)
            }
        }
        listeners.clear()
        gpsRequested = false
        networkRequested = false
    }

    class GpsLocationListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            gpsLocation = LocationPosData(location.longitude, location.latitude)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }
    }

    class NetworkLocationListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            networkLocation = LocationPosData(location.longitude, location.latitude)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }
    }
}
