/*
 * Full-screen activity that hosts a WindVane UC web view fragment inside a layout container and
 * hands the launching intent's extras to it as arguments. The fragment is created in onCreate and
 * kept in a field, so back presses, the refresh menu item and activity results can be routed to
 * it. Back goes to the fragment first, and the activity finishes only when the fragment does not
 * consume it.
 */
package com.selberix.wegame.global.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.packageapp.zipapp.utils.ZipAppUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.selberix.wegame.R;
import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.utility.Log;

public class WVFragmentUCWebViewActivity extends AppCompatActivity {
    private WVUCWebViewFragment webViewFragment = null;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window flags are set before setContentView so the first layout already uses the full
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.fragementcontainer);
        final Bundle bundle = getIntent().getExtras();

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        webViewFragment = new WVUCWebViewFragment(this);

        webViewFragment.setWebViewClient(new WVUCWebViewClient(this) {

            private boolean started = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {

                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

            }

        });
        webViewFragment.setWebchormeClient(new WVUCWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        // Intent extras go to the fragment unchanged; if the intent carried none, the bundle is
        // null and the fragment gets no arguments.
        webViewFragment.setArguments(bundle);

        fragmentTransaction.add(R.id.browser_fragment_layout, webViewFragment);

        fragmentTransaction.commit();

        webViewFragment.getWebView();

        // commit only schedules the add; executing pending transactions here attaches the fragment
        // before onCreate returns.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // When the fragment field is null a back press does nothing at all. Otherwise the activity
        // finishes only if the fragment reports it did not handle back.
        if (webViewFragment != null) {
            if (!webViewFragment.onBackPressed()) {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuItem mi = menu.add("刷新");
        mi.setIcon(R.drawable.tb_icon_actionbar_refresh_48);
        MenuItemCompat.setShowAsAction(mi, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The null check skips the reload when the fragment has no web view yet.
                if (webViewFragment.getWebView() != null) {
                    webViewFragment.getWebView().reload();
                }

                Log.e("test111", "url : " + ZipAppUtils.getLocPathByUrl("http://g.alicdn.com/mtb/lib-env/1.5.0/env.js", true));


                new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object[] objects) {
                        return null;
                    }
                }.execute();

                Log.e("test", "end");

                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the fragment first and then to the base class, so the hosted web
        // content also receives them.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
