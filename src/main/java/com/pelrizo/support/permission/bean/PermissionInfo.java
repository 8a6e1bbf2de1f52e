package com.pelrizo.support.permission.bean;

/** A runtime permission named in a PermissionCallback answer. */
public final class PermissionInfo {
    private final String name;

    public PermissionInfo(String name) {
        this.name = name;
    }

    /** The permission, such as android.permission.READ_EXTERNAL_STORAGE. */
    public String getName() {
        return name;
    }
}
