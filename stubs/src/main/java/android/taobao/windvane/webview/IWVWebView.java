// Stand-in for the WindVane SDK (outside SDK): what the bridge needs of a web view.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWVWebView {
    Context getContext();

    String getUrl();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
