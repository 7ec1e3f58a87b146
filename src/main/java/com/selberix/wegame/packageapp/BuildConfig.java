package com.selberix.wegame.packageapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selberix.wegame.packageapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 160;
  public static final String VERSION_NAME = "1.6.0";
}
