// Stand-in for the WindVane SDK (outside SDK): a resource served in place of a network request.
package android.taobao.windvane.webview;

import java.io.InputStream;

public class c {
    public final String mimeType;
    public final String encoding;
    public final InputStream data;

    public c(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }
}
