package com.pelrizo.support.permission.model;

/** A runtime permission named in a PermissionListener answer. */
public final class PermissionInfo {
    private final String name;

    public PermissionInfo(String name) {
        this.name = name;
    }

    /** The permission, such as android.permission.ACCESS_FINE_LOCATION. */
    public String getName() {
        return name;
    }
}
