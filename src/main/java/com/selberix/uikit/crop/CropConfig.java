/*
 * Holds one shared public integer constant, MAX_SIZE, set to 750.
 */
package com.selberix.uikit.crop;

public class CropConfig {
    public static final int MAX_SIZE = 750;
}
