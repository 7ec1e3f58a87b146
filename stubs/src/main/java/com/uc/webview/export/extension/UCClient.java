// Stand-in for the UC WebView SDK (outside SDK): the UC-specific client callbacks (none are used).
package com.uc.webview.export.extension;

public class UCClient {
}
