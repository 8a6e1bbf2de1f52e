package com.pelrizo.support.update;

/** The newest release the backend offers. */
public class UpdateResponse {
    public int versionCode;
    public String versionName;
    /** The APK's URL. */
    public String releaseLink;
    /** The APK's MD5, in hex. */
    public String md5;
    /** What the update dialog says. */
    public String promptContent;
    public boolean forceUpgrade;
}
