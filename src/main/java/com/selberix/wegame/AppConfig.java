/*
 * Fixed build constants read elsewhere, such as DEBUG passed to WegameCore setup and the version
 * and build values placed into app info.
 */
package com.selberix.wegame;

public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.selberix.wegame";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 160;
    public static final String VERSION_NAME = "1.6.0";
    public static final String BUILD_NUMBER = "10674337";
}
