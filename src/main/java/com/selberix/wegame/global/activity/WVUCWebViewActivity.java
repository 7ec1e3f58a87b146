/*
 * Activity that shows a WindVane UC web view for a URL taken from the intent's "url" extra. It
 * falls back to a built-in default when the extra or the whole bundle is missing. onCreate
 * registers an event listener with the shared WVEventService and onDestroy removes it, so the two
 * steps must stay paired. The web view is built and loaded in onCreate, then used later by the
 * refresh menu item and back handling.
 */
package com.selberix.wegame.global.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.service.WVEventService;
import android.view.Menu;
import android.view.MenuItem;

import com.selberix.wegame.R;
import com.selberix.wegame.core.platformadapter.windvane.WVThreadTest;
import com.uc.webview.export.internal.utility.Log;

import java.io.File;
import java.io.FileInputStream;

public class WVUCWebViewActivity extends AppCompatActivity {

    WVUCWebView webView;

    /**
     * Held so the same instance can be unregistered in onDestroy; registering a fresh object there
     * would leave this one attached.
     */
    private WVThreadTest eventListener;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        String url = "http://h5.m.taobao.com";

        // Both a missing bundle and a missing "url" key keep the default URL.
        if(bundle!=null){
            String extraUrl = bundle.getString("url");
            if (extraUrl != null) {
                url = extraUrl;
            }
        }

        Log.e("test", "start");

        Log.e("test", "end");

        eventListener = new WVThreadTest();
        WVEventService.getInstance().addEventListener(eventListener);
        webView = new WVUCWebView(this);

        webView.loadUrl(url);

        setContentView(webView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuItem mi = menu.add("刷新");
        mi.setIcon(R.drawable.tb_icon_actionbar_refresh_48);
        MenuItemCompat.setShowAsAction(mi, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (webView != null) {
                    webView.reload();
                }

                try {
                    // Also unpacks an archive from external storage into the WindVane cache
                    // directory. Any failure, such as a missing file, is printed and ignored, so
                    // the click still returns true.
                    FileManager.unzip(new FileInputStream(new File("/sdcard/app-7281-not-end.zip")), WVCacheManager.getInstance().getCacheDir(false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (eventListener != null) {
            WVEventService.getInstance().removeEventListener(eventListener);
            // Cleared so a repeated destroy path does not remove the listener a second time.
            eventListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only when back() reports false does the default handling run, which lets the activity
        // close.
        if (!webView.back()) {
            super.onBackPressed();
        }
    }
}
