// Stand-in for the WindVane SDK (outside SDK): the bundle key of the page URL.
package android.taobao.windvane.fragment;

public class WVWebViewFragment {
    public static final String URL = "url";
}
