/*
 * Each test drives the app through its screens or through the framework's message bus and page
 * routing. The result is then checked both in AccountHelper's login state and in the stub server's
 * store of sessions, accounts, SMS codes, login events and users. The helpers chain StartApp's
 * launch and next, ImApp.await's polling, and the shadow dialogs, windows and package manager.
 * start or startLoggedIn must run first, because they set the static home activity that every
 * other helper reads. After each test, ServedApp.stop clears the app's singletons, shuts down both
 * servers and clears their settings.
 */
package com.selberix.wegame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.ResultActivity;
import com.selberix.wegame.ServedApp;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.business.setting.SettingFragment;
import com.selberix.wegame.core.fragments.WegameWVUCWebViewFragment;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.im.ImApp;
import com.selberix.wegame.user.home.fragments.UserEditFragment;
import com.selberix.wegame.user.relation.search.SearchUserFragment;
import com.taobao.phenix.request.SchemeInfo;

import java.time.Duration;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account jobs from the app's start (launcher, splash, home) against the server stand-in: nobody
 * logged in (ServedApp), or user 10001 (ImApp). Each test is a start of its own, in a sandbox of its
 * own (named by a package that holds nothing), as a process's singletons outlive a start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class AccountTest {
    /**
     * Set by start or startLoggedIn and read by the static helpers. It stays null until one of
     * them has run.
     */
    private static Activity home;

    /** User 10001 without a gender yet. */
    public static class NoGenderApp extends ImApp {
        /**
         * ServedApp calls beforeStart before the app's onCreate, so the server already holds
         * gender 0 for user 10001 when the saved login starts.
         */
        @Override
        protected void beforeStart() {
            super.beforeStart();
            server.store.find("users", "uid", ME).put("gender", 0);
        }
    }

    @After
    public void stop() throws Exception {
        // Runs even when a test fails, so the loopback ports and singletons are not left behind
        // for the next test.
        ServedApp.stop();
    }

    /** The launcher, then home, once the start's login is done. */
    private static void start() throws Exception {
        // StartApp.next runs the splash delays and returns the activity that the launcher activity
        // starts, which is home.
        StartApp.launch(StartApp.launcherIntent());
        home = StartApp.next();
        // The visitor login is part of the start, so this wait ends once the visitor is logged in.
        ImApp.await(AccountHelper::isLoggedIn);
    }

    /** User 10001's start. */
    private static void startLoggedIn() throws Exception {
        ImApp.start();
        home = ImApp.home;
    }

    /** The page that the app has just opened, on top of home or in an activity of its own. */
    private static <T extends Fragment> T opened(Class<T> type) throws Exception {
        // A one-element array lets the lambda replace the activity. Each poll launches any
        // activity the app has just started, so the page is found whether it is pushed onto home
        // or opened in its own activity.
        Activity[] top = {home};
        ImApp.await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                top[0] = StartApp.launch(started);
            }
            // The wait lasts until the page's view has been created, not merely until the fragment
            // is on top.
            return type.isInstance(StartApp.topFragment(top[0])) && StartApp.topFragment(top[0]).getView() != null;
        });
        return type.cast(StartApp.topFragment(top[0]));
    }

    /** As the system goes back from a finished page to home. */
    private static void back(Activity page) {
        // home's Instrumentation is private, so it is read by reflection. The finished page is
        // paused and destroyed, and only then is home paused and resumed, the order in which the
        // system returns to an activity below.
        Instrumentation system = ReflectionHelpers.getField(home, "mInstrumentation");
        system.callActivityOnPause(page);
        system.callActivityOnDestroy(page);
        system.callActivityOnPause(home);
        system.callActivityOnResume(home);
    }

    /** The visitor's "complete your profile" link on the game list asks for a login. */
    private static Dialog loginDialog() {
        // Clicked while logged in only as a visitor, this link opens the login dialog, which is
        // then taken as the newest shadow dialog.
        home.findViewById(R.id.tv_edit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A refusal is told in a toast over the screen. */
    private static void awaitToast(Activity screen) throws Exception {
        // A toast shows as a window whose view contains android.R.id.message. The shadow window
        // manager lists every view that was added.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        ImApp.await(() -> windows.getViews().stream().anyMatch(view -> view.findViewById(android.R.id.message) != null));
    }

    private static String code(String mobile) throws Exception {
        // Polls until the server has stored a code for this number, then reads that code.
        ImApp.await(() -> ServedApp.server.store.find("smsCodes", "mobile", mobile) != null);
        return ServedApp.server.store.find("smsCodes", "mobile", mobile).getString("code");
    }

    /**
     * A bare PackageInfo is enough for the package manager to report the package as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A web page of the app, opened by the app's page routing. */
    private static WVUCWebView webPage() throws Exception {
        Bundle args = new Bundle();
        // A loopback address, so the page loads nothing from outside the test.
        args.putString("url", "http://127.0.0.1/page.html");
        Navigation.startPage(WegameWVUCWebViewFragment.class.getName(), args);
        return opened(WegameWVUCWebViewFragment.class).getWebView();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.visitor")
    public void theFirstStartLogsInAVisitor() throws Exception {
        start();
        assertTrue(AccountHelper.isVisitor());
        // The service ticket saved on the device must match a session the server issued for the
        // same uid.
        JSONObject session = ServedApp.server.store.find("sessions", "st", AccountHelper.getLoginInfo().serviceTicket);
        assertEquals(AccountHelper.getUid(), session.getLongValue("uid"));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.sms")
    public void theLoginPageLogsInWithTheSentSmsCodeRefusesAWrongOneAndAnswersTheDialog() throws Exception {
        start();
        Dialog dialog = loginDialog();
        dialog.findViewById(R.id.tv_phone_login).performClick();
        Activity page = StartApp.next();
        // The login opened from the dialog is clicked again on the login page itself before the
        // number is entered.
        page.findViewById(R.id.tv_phone_login).performClick();
        ((EditText) page.findViewById(R.id.phone_num_input)).setText("13800000006");
        page.findViewById(R.id.tv_next).performClick();
        String code = code("13800000006");
        EditText box = (EditText) ((ViewGroup) page.findViewById(R.id.sms_code_input)).getChildAt(0);
        // A code that is sure to be wrong: "0000", unless the real code is "0000", in which case
        // "1111".
        box.setText("0000".equals(code) ? "1111" : "0000");
        // Waits for the refused code to be cleared from the box, then for the refusal toast. The
        // account must still be a visitor after both.
        ImApp.await(() -> box.getText().length() == 0);
        awaitToast(page);
        assertTrue(AccountHelper.isVisitor());

        box.setText(code);
        // The right code finishes the login page.
        ImApp.await(page::isFinishing);
        LoginInfo user = AccountHelper.getLoginInfo();
        // After a phone login the saved account type is 1.
        assertEquals(1, user.loginAccountType);
        assertFalse(AccountHelper.isVisitor());
        // The server account created for the login keeps the phone number as its openId.
        assertEquals("13800000006", ServedApp.server.store.find("accounts", "uid", user.uid).getString("openId"));
        ImApp.await(() -> ServedApp.server.store.find("loginEvents", "uid", user.uid) != null);
        // Back on home the dialog hears the page's result and runs its caller's step: the profile
        // page, which first asks the new user's gender.
        back(page);
        // The old dialog must close and a new one must show: the gender question of the profile
        // page.
        ImApp.await(() -> !dialog.isShowing());
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.alipay")
    public void anAlipayLoginWithoutTheAlipayAppOpensTheSdksWebAuthPage() throws Exception {
        start();
        loginDialog().findViewById(R.id.tv_phone_login).performClick();
        Activity login = StartApp.next();
        // a device has been up for more than 3 s: the SDK refuses an auth within 3 s of the clock's start (status 5000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login.findViewById(R.id.tv_bottom_alipay).performClick();
        ImApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // No Alipay app is installed, so the SDK starts its web auth activity and the account
        // stays a visitor.
        assertEquals("com.alipay.sdk.app.H5OpenAuthActivity", auth.getComponent().getClassName());
        assertTrue(AccountHelper.isVisitor());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.qq")
    public void aQqLoginRunsToTheSignInStandInWhichRefusesIt() throws Exception {
        // QQ counts as installed for the package manager before the start, so the app tries the QQ
        // login.
        install("com.tencent.mobileqq");
        start();
        Dialog dialog = loginDialog();
        dialog.findViewById(R.id.tv_bottom_qq).performClick();
        // The refusal shows as a toast over home, while the login dialog stays open.
        awaitToast(home);
        assertTrue(dialog.isShowing());
        assertTrue(AccountHelper.isVisitor());
    }

    @Test
    @Config(application = ImApp.class, instrumentedPackages = "sandbox.report")
    public void theLoginIsReportedWhenTheAppComesBack() throws Exception {
        startLoggedIn();
        Instrumentation system = ReflectionHelpers.getField(home, "mInstrumentation");
        // Home goes out of sight and comes back.
        system.callActivityOnStop(home);
        // Stop then start, with no resume, is enough for the app to report the login.
        system.callActivityOnStart(home);
        // Exactly one login event, so coming back reports the login once.
        ImApp.await(() -> ServedApp.server.store.where("loginEvents", "uid", ImApp.ME).size() == 1);
    }

    @Test
    @Config(application = NoGenderApp.class, instrumentedPackages = "sandbox.gender")
    public void aChosenGenderInitsTheUserInfo() throws Exception {
        startLoggedIn();
        Navigation.startPage(UserEditFragment.class.getName());
        // Opening the profile page first asks for the gender in a dialog, because the user's
        // gender is 0.
        ImApp.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_gender_female).performClick();
        opened(UserEditFragment.class);
        // Choosing female stores gender 2 both on the device and on the server.
        assertEquals(2, AccountHelper.getLoginInfo().gender);
        assertEquals(2, ServedApp.server.store.find("users", "uid", ImApp.ME).getIntValue("gender"));
    }

    @Test
    @Config(application = ImApp.class, instrumentedPackages = "sandbox.logout")
    public void theSavedLoginIsAnsweredAndLogoutInTheSettingsClearsItGoesHomeAndAPhoneLoginFollows() throws Exception {
        startLoggedIn();
        // The saved login is read through the framework's message bus as well as through
        // AccountHelper.
        assertTrue(GenericFramework.sendMessageSync("msg_account_is_login", new Bundle()).getBoolean("result"));
        LoginInfo saved = GenericFramework.sendMessageSync("msg_account_get_login_info", new Bundle()).getParcelable("loginInfo");
        assertEquals(ImApp.ME, saved.uid);
        // "ticket-1" is the service ticket of the saved login.
        assertEquals("ticket-1", saved.serviceTicket);

        Navigation.startPage(SettingFragment.class.getName());
        ViewGroup list = opened(SettingFragment.class).getView().findViewById(R.id.setting_list);
        // The second row of the settings list is clicked. Afterwards home is on top and the
        // message bus reports no login and an empty login info bundle.
        list.getChildAt(1).performClick();
        ImApp.await(() -> StartApp.topFragment(home) instanceof HomeFragment);
        assertFalse(GenericFramework.sendMessageSync("msg_account_is_login", new Bundle()).getBoolean("result"));
        assertFalse(AccountHelper.isLoggedIn());
        assertTrue(GenericFramework.sendMessageSync("msg_account_get_login_info", new Bundle()).isEmpty());

        // A phone login right after goes through.
        loginDialog().findViewById(R.id.tv_phone_login).performClick();
        Activity page = StartApp.next();
        page.findViewById(R.id.tv_phone_login).performClick();
        ((EditText) page.findViewById(R.id.phone_num_input)).setText("13800000007");
        page.findViewById(R.id.tv_next).performClick();
        ((EditText) ((ViewGroup) page.findViewById(R.id.sms_code_input)).getChildAt(0)).setText(code("13800000007"));
        // The new phone login finishes the login page and leaves account type 1.
        ImApp.await(page::isFinishing);
        assertEquals(1, AccountHelper.getLoginInfo().loginAccountType);
    }

    @Test
    @Config(application = ImApp.class, instrumentedPackages = "sandbox.expired")
    public void anExpiredLoginFallsBackToAVisitor() throws Exception {
        // The avatar URL is set to a drawable packaged with the app, through the image loader's
        // resource scheme, so the toolbar avatar loads without a network request.
        ServedApp.server.store.find("users", "uid", ImApp.ME).put("avatarUrl", SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img));
        startLoggedIn();
        ImageView avatar = home.findViewById(R.id.main_toolbar).findViewById(R.id.toolbar_left_slot_1);
        // Waits until the avatar is drawn, then idles for a further second so the toolbar has
        // settled before the login changes.
        ImApp.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The server no longer knows the session, and answers the next call "login expired".
        ServedApp.server.store.delete("sessions", "st", "ticket-1");
        // A request with the deleted ticket gets the server's expired answer, and the app falls
        // back to a new visitor with another uid.
        ImApp.send("msg_get_bind_list", new Bundle());
        ImApp.await(AccountHelper::isVisitor);
        assertNotEquals(ImApp.ME, AccountHelper.getUid());
        // Home (its toolbar among the change's observers) heard the change without an error.
        shadowOf(Looper.getMainLooper()).idle();
        // Home's observers must log nothing under the NotificationCenter tag while they handle the
        // change.
        assertTrue(ShadowLog.getLogsForTag("NotificationCenter").isEmpty());
    }

    @Test
    @Config(application = ImApp.class, instrumentedPackages = "sandbox.bind")
    public void aPageBindsAPhoneAndTheBindingsAreListed() throws Exception {
        startLoggedIn();
        WVUCWebView page = webPage();
        // The page's bridge call is made directly: bind account type 3 for business type 2, with
        // "b1" as the callback id.
        WVJsBridge.getInstance().callMethod(page, "WVBindAccount", "bindAccount", "{\"accountType\":3,\"businessType\":2}", "b1");
        ImApp.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000004");
        bind.findViewById(R.id.tv_get_sms_code).performClick();
        ((EditText) bind.findViewById(R.id.et_sms_code)).setText(code("13800000004"));
        bind.findViewById(R.id.tv_receive).performClick();
        ImApp.await(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        // The answer is JSON escaped inside a JavaScript string, so its backslashes are removed
        // before the fields are searched.
        String answer = shadowOf(page).getLastEvaluatedJavascript().replace("\\", "");
        assertTrue(answer, answer.contains("\"success\":true") && answer.contains("\"isFirstBind\":true"));

        Bundle list = ImApp.send("msg_get_bind_list", new Bundle());
        // The phone just bound is the only binding listed.
        assertEquals(1, list.getParcelableArrayList("result").size());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.taobao")
    public void theTaobaoResultScreenClosesOnTheRefusedGrant() throws Exception {
        // Taobao counts as installed and answers the gateway action, so the login goes to the
        // Taobao app.
        ServedApp.installApp("com.taobao.taobao", new IntentFilter("com.taobao.open.intent.action.GETWAY"));
        start();
        loginDialog().findViewById(R.id.tv_bottom_taobao).performClick();
        Intent taobao = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.taobao.taobao", taobao.getPackage());
        // The Taobao app hands its grant back to the result screen.
        Intent grant = new Intent().setClassName(home, ResultActivity.class.getName()).putExtra("code", "grant-1");
        // The grant is handed to the result screen, which finishes at once and leaves the account
        // a visitor.
        Activity result = StartApp.launch(grant);
        assertTrue(result.isFinishing());
        assertTrue(AccountHelper.isVisitor());
    }

    @Test
    @Config(application = ImApp.class, instrumentedPackages = "sandbox.share")
    public void anInviteIsSharedToWechatThroughTheShareCommander() throws Exception {
        // WeChat is installed as a receiver of plain-text ACTION_SEND.
        ServedApp.installApp("com.tencent.mm", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        startLoggedIn();
        Navigation.startPage(SearchUserFragment.class.getName());
        opened(SearchUserFragment.class).getView().findViewById(R.id.tv_bottom_wechat).performClick();
        // The share is started from the home activity, so the home shadow is polled instead of the
        // application.
        ImApp.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The text sent to WeChat carries the inviting user's uid, "uid=10001".
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("uid=" + ImApp.ME));
    }
}
