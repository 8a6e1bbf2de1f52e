/*
 * Load-task kinds whose integer codes, 1 and 2, are stored in each AdRecord.
 */
package com.pelrizo.support.adp.reward;

public enum LoadType {
    Explore(1), LAYER(2);
    private final int type;

    LoadType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
