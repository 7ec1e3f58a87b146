/*
 * A NativeWebView subclass that forwards scroll changes to one optional listener and keeps a
 * record of each JavaScript interface added with a non-null name and object.
 * addJavascriptInterface both records the interface and registers it at once.
 * setJavascriptInterfaceEnable then re-adds or removes every recorded entry by name in one pass.
 * initWebView reports the last value given to that switch.
 */
package com.selberix.uikit.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import cn.brivovia.genericframework.ui.NativeWebView;

import java.util.HashMap;
import java.util.Map;

public class SelberixWebView extends NativeWebView {

    /**
     * Maps interface name to object and is created on the first qualifying add, with initial
     * capacity 2. Until then it is null, so the enable switch changes only the flag.
     */
    private Map<String, Object> jsInterfaces;
    private OnScrollListener scrollListener;
    /**
     * Starts false even though interfaces added through addJavascriptInterface are registered
     * immediately. It reflects only the last setJavascriptInterfaceEnable call.
     */
    private boolean javascriptInterfaceEnabled = false;

    public SelberixWebView(Context context) {
        super(context);
    }

    public SelberixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelberixWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelberixWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public SelberixWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent handler runs first. The listener then gets the new offsets followed by the
        // old ones. With no listener set, nothing more happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScroll(SelberixWebView webView, int l, int t, int oldl, int oldt);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // A null name or object is left out of the record but still passed to the parent. A
        // repeated name replaces its earlier entry, so only the latest object is replayed on
        // enable.
        if (name != null && object != null) {
            if (jsInterfaces == null) {
                jsInterfaces = new HashMap<String, Object>(2);
            }
            jsInterfaces.put(name, object);
        }
        super.addJavascriptInterface(object, name);
    }

    @SuppressLint("JavascriptInterface")
    public void setJavascriptInterfaceEnable(boolean enable) {
        this.javascriptInterfaceEnabled = enable;
        if (jsInterfaces != null) {
            if (enable) {
                for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
                    // Goes through the parent method directly, so re-adding does not pass back
                    // through the override and the map is not modified while it is being iterated.
                    super.addJavascriptInterface(entry.getValue(), entry.getKey());
                }
            } else {
                // Removes by name only and keeps the map entries, so a later call with true
                // registers the same objects again.
                for (String key : jsInterfaces.keySet()) {
                    super.removeJavascriptInterface(key);
                }
            }
        }
    }

    /**
     * 返回JS接口当前是否启用
     */
    public boolean initWebView(){
    	return javascriptInterfaceEnabled;
    }

}
