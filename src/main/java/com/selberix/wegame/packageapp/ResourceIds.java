/*
 * Holds the integer resource id constant for the app_name string.
 */
package com.selberix.wegame.packageapp;

public final class ResourceIds {
  /**
   * Strings
   */
  public static final class Strings {
    public static final int app_name = 2131230782;
  }
}
