/*
 * Seeds the server store with an offline package for the game code stardash that holds one
 * index.html, then opens game 1 pointing at that package. It checks the game's web view client:
 * the loaded page URL is answered from the package file, and a file the package lacks gets null,
 * which lets the web view load it normally. The request helper builds a minimal main-frame GET and
 * calls the client's shouldInterceptRequest directly. The assertions also read GameOfflineConfig's
 * static finished and fallback counts.
 */
package com.selberix.wegame.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.im.ImApp;
import com.selberix.wegame.packageapp.GameOfflineConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

/** (J39) A game's offline package is fetched, unpacked and answers its page's requests in the web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscApp.class)
public class OfflinePackageTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    /** What the web view asks its client for each resource of a page. */
    private static WebResourceResponse request(WebView view, String url) {
        // The client registered on the shadow web view is called directly, with an anonymous
        // request that carries only the URL, GET and no headers.
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    @Test
    public void gamePageIsServedFromItsDownloadedOfflinePackage() throws Exception {
        // The package row is inserted before play starts the app, so it exists by the time the
        // game page asks for it.
        ImApp.server.store.insert("packages", JSONObject.parseObject("{code:'stardash',files:{'index.html':'<canvas/>'}}"));
        // gameCode ties game 1 to the stardash package, and offlineAddress points at the package
        // route on the local server.
        Activity game = MiscApp.play(JSONObject.parseObject("{gameCode:'stardash',offlineAddress:'http://127.0.0.1:"
                + ImApp.server.port() + "/packages/stardash.zip'}"));

        WebView web = (WebView) ((ViewGroup) game.findViewById(R.id.fl_game_web_view_container)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only path and query are compared, because the host and port change with each run's
        // server port; the query adds sceneId=yx to the stored play URL.
        assertEquals("/games/stardash/index.html?sceneId=yx", Uri.parse(loaded).getPath() + "?" + Uri.parse(loaded).getQuery());
        WebResourceResponse served = request(web, loaded);
        // The \A delimiter makes Scanner return the whole stream as one token, so the full body is
        // compared.
        assertEquals("<canvas/>", new Scanner(served.getData(), StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        // A null answer leaves this request to the web view's normal loading.
        assertNull(request(web, loaded.replace("index.html", "missing.js")));
        // One finished package and one fallback are expected after the served page and the missing
        // file above.
        assertEquals(1, GameOfflineConfig.finished);
        assertEquals(1, GameOfflineConfig.fallback);
    }
}
