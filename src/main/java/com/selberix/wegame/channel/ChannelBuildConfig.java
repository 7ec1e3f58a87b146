/*
 * Compile-time build constants for the channel package, marking a release build with debugging
 * off, an empty flavor, and its version.
 */
package com.selberix.wegame.channel;

public final class ChannelBuildConfig{

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.selberix.wegame.channel";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "1.6.0";
    public static final int VERSION_CODE = 160;


}
