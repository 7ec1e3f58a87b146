/*
 * Registers the share plugin with the bridge's plugin manager, initializes the bridge, and sends
 * three calls to one web view, reading back the last script the view evaluated after each call.
 * Each call carries its own callback id, so a failure script naming that id shows which call it
 * answers.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bridge calls that cannot be served fail on the page: a share without a URL, an unknown action or plugin. */
@RunWith(RobolectricTestRunner.class)
public class WVShareBridgeTest {

    /**
     * Returns only the latest evaluated script, so each call's answer has to be checked before the
     * next call is sent.
     */
    private static String call(WVUCWebView page, String plugin, String action, String params, String callbackId) {
        WVJsBridge.getInstance().callMethod(page, plugin, action, params, callbackId);
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void unservableCallsFailOnThePage() {
        WVPluginManager.registerPlugin("WVShare", WVShare.class);
        WVJsBridge.getInstance().init();
        WVUCWebView page = new WVUCWebView(RuntimeEnvironment.getApplication());
        assertTrue(call(page, "WVShare", "share", "{\"title\":\"x\"}", "8").contains("onFailure(\"8\""));
        assertTrue(call(page, "WVShare", "shareImage", "{}", "9").contains("onFailure(\"9\""));
        assertTrue(call(page, "WVNoSuchPlugin", "share", "{}", "10").contains("onFailure(\"10\""));
    }
}
