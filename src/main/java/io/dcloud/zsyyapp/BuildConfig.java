package io.dcloud.zsyyapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "io.dcloud.zsyyapp";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.16";
    public static final int VERSION_CODE = 116;
    public static final String OAK = "YOUR_OAK";
}
