/*
 * One failure record for the frequency limiter. It holds the key it was filed under and the time
 * in milliseconds from System.currentTimeMillis, which the limiter reads back to age records out.
 */
package com.pelrizo.support.ad.base.model;

import kotlin.jvm.internal.Intrinsics;

public final class CBFuseModel {
    private final String advertId;
    private final long timeTemp;

    public CBFuseModel(String advertId, long timeTemp) {
        // advertId must be non-null; hashCode below dereferences it.
        Intrinsics.checkNotNullParameter(advertId, "advertId");
        this.advertId = advertId;
        this.timeTemp = timeTemp;
    }

    public final long getTimeTemp() {
        return timeTemp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CBFuseModel)) return false;

        CBFuseModel that = (CBFuseModel) o;

        if (!Intrinsics.areEqual(this.advertId, that.advertId)) return false;
        // Two records are equal only when both the key and the exact millisecond match.
        return this.timeTemp == that.timeTemp;
    }

    @Override
    public int hashCode() {
        int result = advertId.hashCode();
        // The usual 31-multiplier combination of the two field hashes.
        result = 31 * result + Long.hashCode(timeTemp);
        return result;
    }

    @Override
    public String toString() {
        return "CBFuseModel(advertId=" + advertId + ", timeTemp=" + timeTemp + ")";
    }
}
