/*
 * Sets the core up only when it is not yet initialized, so later tests reuse the first setup. That
 * setup stores a login session and a game service proxy whose methods all return null. Before each
 * test, mocks for the like and upgrade messages are registered: each records the message with its
 * argument keys and answers with result true and version 1.7.0. Every call goes to a fresh web
 * view with callback id c1, and its answer is read as the last script the view evaluated. Mock
 * mode is switched off after each test.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameService2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IMessageBroker;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.ServiceManager;

/**
 * The JS bridge as WegameCore's start sets it up (WindVaneHelper.init): a page's calls reach the
 * plugins and their results come back to the page; the URL interceptor keeps app links in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.packageapp")
public class WindVaneBridgeTest {
    private final List<String> messages = new ArrayList<>();
    private WVUCWebView page;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        if (!WegameCore.isInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
            // Written before setup and onCreate so the session exists when the core starts;
            // getAccountInfo later reports uid 7 from it.
            app.getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit()
                    .putString("login_session_disk_key", "{\"uid\":7,\"nickName\":\"Ava\",\"serviceTicket\":\"t7\"}").commit();
            WegameCore.setup(app, new TestHost(), false);
            RuntimeVariables.application = app;
            WegameCore.getInstance().onCreate(app);
            // Every method of this dynamic proxy returns null, whatever it is called with.
            GameService.init((GameService2) Proxy.newProxyInstance(GameService2.class.getClassLoader(),
                    new Class[]{GameService2.class}, (proxy, method, args) -> null), null);
        }
        // Turned on here and off in tearDown, so the mocks are enabled only while each test runs.
        ServiceManager.getInstance().setMockEnabled(true);
        for (String name : new String[]{"user_like_like", "check_upgrade"}) {
            // Both message names get the same broker. It logs the message with its bundle keys and
            // replies at once with result true and version 1.7.0.
            GenericFramework.getInstance().registerMock(name, new IMessageBroker() {
                public void sendAsync(String message, Bundle args, IResultListener listener) {
                    messages.add(message + " " + args.keySet());
                    Bundle result = new Bundle();
                    result.putBoolean("result", true);
                    result.putString("version", "1.7.0");
                    listener.onResult(result);
                }

                // sendSync answers null for every message.
                public Bundle sendSync(String message, Bundle args) {
                    return null;
                }
            });
        }
        // A new page for each test, so the last evaluated script never comes from an earlier test.
        page = new WVUCWebView(app);
    }

    @After
    public void tearDown() {
        ServiceManager.getInstance().setMockEnabled(false);
    }

    /**
     * All calls share callback id c1, so each answer is told apart only by being the latest
     * script.
     */
    private String call(String plugin, String action, String params) {
        WVJsBridge.getInstance().callMethod(page, plugin, action, params, "c1");
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallsReachThePluginsAndAnswerThePage() {
        String account = call("WVWeGame", "getAccountInfo", "{}");
        assertTrue(account, account.startsWith("window.WindVane&&window.WindVane.onSuccess(\"c1\""));
        // The account JSON is escaped inside the script's string argument, hence the backslashed
        // quotes; uid 7 comes back as the string "7".
        assertTrue(account, account.contains("\\\"uid\\\":\\\"7\\\"") && account.contains("Ava"));

        assertTrue(call("WVUser", "commitLike", "{\"uid\":8,\"isLike\":true}").contains("onSuccess(\"c1\""));
        String upgrade = call("WVAppClient", "checkUpgrade", "{\"dryRun\":true}");
        assertTrue(upgrade, upgrade.contains("onSuccess(\"c1\"") && upgrade.contains("1.7.0"));
        // The mocks record messages in call order, so the like message must come before the
        // upgrade one.
        assertTrue(messages.toString(), messages.get(0).startsWith("user_like_like") && messages.get(1).startsWith("check_upgrade"));

    }

    @Test
    public void aLikeWithoutAUidFailsOnThePage() {
        // String.valueOf turns a null script into "null", so the assert can print it instead of
        // contains throwing a NullPointerException.
        String like = String.valueOf(call("WVUser", "commitLike", "{\"isLike\":true}"));
        assertTrue(like, like.contains("onFailure(\"c1\""));
    }

    @Test
    public void appLinksStayInTheAppAndWebLinksLoad() {
        WVUCWebViewClient client = new WVUCWebViewClient(page.getContext());
        assertTrue(client.shouldOverrideUrlLoading(page, "jishi://share.app.example/share?pageAlias=rank"));
        assertFalse(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/page.html"));
    }
}
