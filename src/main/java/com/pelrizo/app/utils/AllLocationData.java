/*
 * Holds two final location references, one from GPS and one from the network, with value-based
 * equality. Intrinsics.areEqual treats two nulls as equal, so instances with the same readings, or
 * both missing, compare equal. hashCode follows the same fields, keeping it consistent with
 * equals.
 */
package com.pelrizo.app.utils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 全部位置数据模型
 *
 */
public final class AllLocationData {

    private final LocationPosData gpsData;
    private final LocationPosData netData;
    
    public AllLocationData(LocationPosData gpsData, LocationPosData netData) {
        this.gpsData = gpsData;
        this.netData = netData;
    }
    
    public LocationPosData getGpsData() {
        return gpsData;
    }
    
    public LocationPosData getNetData() {
        return netData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AllLocationData)) {
            return false;
        }
        AllLocationData other = (AllLocationData) o;
        if (!Intrinsics.areEqual(gpsData, other.gpsData)) {
            return false;
        }
        if (!Intrinsics.areEqual(netData, other.netData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0. For example, a GPS hash of 2 and a network hash of 5 give 2 *
        // 31 + 5 = 67.
        int result = (gpsData == null ? 0 : gpsData.hashCode()) * 31;
        return result + (netData != null ? netData.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AllLocationData(gpsData=" + gpsData + ", netData=" + netData + ")";
    }

}
