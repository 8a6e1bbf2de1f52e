/*
 * Immutable holder of two ints, set in the constructor and read back with getFirst and getSecond.
 */
package com.pelrizo.support.ad.base.size;

public final class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int getSecond() {
        return second;
    }

    public final int getFirst() {
        return first;
    }
}
