/*
 * Fixed build constants for the voice SDK module: a release build with DEBUG off, plus its
 * application id and version code and name.
 */
package com.selberix.wegame.voicesdk;

public final class VoiceSdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selberix.wegame.voicesdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 160;
  public static final String VERSION_NAME = "1.6.0";
}
