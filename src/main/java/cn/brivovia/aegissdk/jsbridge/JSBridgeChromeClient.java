package cn.brivovia.aegissdk.jsbridge;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the challenge web view.
 */
public class JSBridgeChromeClient extends WebChromeClient {
}
