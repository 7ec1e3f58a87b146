package com.selberix.channel.sdk.resource;

/**
 * Where the channel data is kept: v1 in the ZIP comment, v2 in the APK Signing Block.
 */
public enum Resource {
    v1, v2
}
