/*
 * Takes an Intent and returns the Intent to use in its place.
 */
package cn.brivovia.genericframework.basic;

import android.content.Intent;

public interface IntentInterceptor {
    public Intent intercept(Intent intent);
}
