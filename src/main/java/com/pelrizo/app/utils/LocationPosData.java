/*
 * Immutable pair of nullable longitude and latitude values with value-based equality, hashing and
 * text form.
 */
package com.pelrizo.app.utils;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPosData {
    private final Double longitude;
    private final Double latitude;

    public LocationPosData(Double longitude, Double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocationPosData)) {
            return false;
        }
        LocationPosData locationPosData = (LocationPosData) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise uses Double.equals, so NaN
        // equals NaN while 0.0 and -0.0 differ.
        if (!Intrinsics.areEqual(this.longitude, locationPosData.longitude)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.latitude, locationPosData.latitude)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Double longitude = this.longitude;
        // A null coordinate hashes as 0; longitude is multiplied by 31 before latitude is added,
        // so swapping the two values usually changes the hash.
        int hashCode = ((longitude == null ? 0 : longitude.hashCode()) * 31);
        Double latitude = this.latitude;
        return hashCode + (latitude != null ? latitude.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LocationPosData(longitude=" + this.longitude + ", latitude=" + this.latitude + ")";
    }
}
