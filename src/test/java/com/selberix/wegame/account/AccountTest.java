package com.selberix.wegame.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.widget.EditText;

import com.alibaba.mbg.maga.android.MagaService;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.wegame.R;
import com.selberix.wegame.ResultActivity;
import com.selberix.wegame.business.bindaccount.WVBindAccount;
import com.selberix.wegame.business.login.activity.LoginActivity;
import com.selberix.wegame.business.login.fragment.LoginFragment;
import com.selberix.wegame.account.session.LoginSession;
import com.selberix.wegame.account.session.SharedPrefsStorage;
import com.selberix.wegame.core.WegameConfig;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.WegameHost;
import com.selberix.wegame.core.platformadapter.gundam.GundamBootstrap;
import com.selberix.wegame.core.platformadapter.orange.OrangeConfigManager;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginCallback;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.share.ShareCallback;
import com.selberix.wegame.core.platformadapter.gundam.share.ShareManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.ui.BaseActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account module through its messages and pages, against the server stand-in on loopback. It
 * takes a sandbox of its own (one more stand-in package named), as the app's singletons outlive a
 * test and the other gateway tests point the app at their own servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"stubserver", "com.ali.user"})
public class AccountTest {
    private static StubServer server;
    /** The login the app made by itself at its first start. */
    private static LoginInfo firstStart;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server != null) {
            return;
        }
        server = StubServer.start(0);
        if (!WegameCore.isInitialized()) {
            WegameCore.setup(app, host(), false);
        }
        InitConfig initConfig = new InitConfig.Builder(app).setAppName("wegame_android").setUtdId("device-account")
                .setAppVersion("1.6.0", 160).setGatewayConfig(server.routeTable().toJSONString()).build();
        MagaConfig config = new MagaConfig.Builder().setInitConfig(initConfig).setSignKey("key", "value").build();
        MagaWrapper.getInstance().init(app, config);
        MagaWrapper.getInstance().registerMagaService(new MagaService(app, config));
        if (!GenericFramework.getInstance().isReady()) {
            // As the core's start does: remote config, then the modules.
            OrangeConfigManager.init(app);
            GundamBootstrap.init(app, false);
        }
        await(() -> MagaManager.INSTANCE.vid != null);
        GenericFramework.sendMessageSync("msg_account_is_login", new Bundle());
        await(() -> AccountHelper.isLoggedIn());
        firstStart = AccountHelper.getLoginInfo();
    }

    /** The host's answers that the core reads at setup. */
    private static WegameHost host() {
        return (WegameHost) Proxy.newProxyInstance(WegameHost.class.getClassLoader(), new Class<?>[] {WegameHost.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppInfo":
                            WegameConfig.AppInfo2 info = new WegameConfig.AppInfo2("wegame", 160, "1.6.0", "1", "test");
                            return WegameConfig.builder().withEnvLabel("online").withAppInfo(info).build();
                        case "getUuid":
                        case "getUtdid":
                            return "device-account";
                        case "isFeatureEnabled":
                            return false;
                        default:
                            return null;
                    }
                });
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private static IResultListener collect(final List<Bundle> results) {
        return new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                results.add(bundle);
            }
        };
    }

    private static Bundle answer(String message, Bundle args) throws Exception {
        List<Bundle> results = new ArrayList<>();
        GenericFramework.sendMessageForResult(message, args, collect(results));
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    private static boolean logout() throws Exception {
        List<Boolean> done = new ArrayList<>();
        AccountHelper.logout(new AccountHelper.LogoutCallback() {
            @Override
            public void onSuccess() {
                done.add(true);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                done.add(false);
            }
        });
        await(() -> !done.isEmpty());
        return done.get(0);
    }

    /** Logs out, then in with an SMS code sent to the mobile (or a wrong one). */
    private static Bundle smsLogin(String mobile, boolean rightCode) throws Exception {
        logout();
        Bundle request = new Bundle();
        request.putString("phone", mobile);
        List<Bundle> sent = new ArrayList<>();
        AccountHelper.sendSmsCode(request, collect(sent));
        await(() -> !sent.isEmpty());
        assertTrue(sent.get(0).getBoolean("result"));
        String code = server.store.find("smsCodes", "mobile", mobile).getString("code");
        Bundle login = new Bundle();
        login.putInt("accountType", 1);
        login.putString("phone", mobile);
        login.putString("smsCode", rightCode ? code : code.equals("0000") ? "0001" : "0000");
        return login(login);
    }

    /** The login's answer: its "loginInfo", or its "errorCode", or "cancel". */
    private static Bundle login(Bundle request) throws Exception {
        final Bundle result = new Bundle();
        AccountHelper.login(request, new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                result.putParcelable("loginInfo", loginInfo);
            }

            @Override
            public void onFailure(String msg, int code) {
                result.putInt("errorCode", code);
            }

            @Override
            public void onCancel() {
                result.putBoolean("cancel", true);
            }
        });
        await(() -> !result.isEmpty());
        return result;
    }

    @Test
    public void firstStartIsAVisitorAndAnSmsCodeLogsInWhereAWrongOneIsRefused() throws Exception {
        assertEquals(LoginInfo.VISITOR_LOGIN, firstStart.userType);

        assertEquals(5001002, smsLogin("13800000001", false).getInt("errorCode"));

        LoginInfo user = smsLogin("13800000001", true).getParcelable("loginInfo");
        assertEquals(1, user.loginAccountType);
        assertEquals(user.uid, AccountHelper.getUid());
        assertFalse(AccountHelper.isVisitor());
        LoginInfo answered = GenericFramework.sendMessageSync("msg_account_get_login_info", new Bundle()).getParcelable("loginInfo");
        assertEquals(user.serviceTicket, answered.serviceTicket);
    }

    @Test
    public void theLoginIsReportedOnceEachTimeTheAppComesBack() throws Exception {
        LoginInfo user = smsLogin("13800000009", true).getParcelable("loginInfo");
        await(() -> server.store.where("loginEvents", "uid", user.uid).size() == 1);
        LoginEventReporter.reportIfDue();
        LoginEventReporter.enable();
        LoginEventReporter.reportIfDue();
        LoginEventReporter.reportIfDue();
        await(() -> server.store.where("loginEvents", "uid", user.uid).size() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.store.where("loginEvents", "uid", user.uid).size());
    }

    @Test
    public void theSessionOutlivesARestartAndLogoutClearsIt() throws Exception {
        GenericFramework.sendMessageSync("msg_account_is_login", new Bundle());
        LoginInfo user = smsLogin("13800000002", true).getParcelable("loginInfo");
        LoginSession restarted = new LoginSession(new SharedPrefsStorage(WegameCore.getInstance().getContext()));
        assertEquals(user.serviceTicket, restarted.getServiceTicket());
        assertEquals(user.uid, restarted.getLoginInfo().uid);

        assertTrue(logout());
        assertFalse(new LoginSession(new SharedPrefsStorage(WegameCore.getInstance().getContext())).isLoggedIn());
        assertFalse(GenericFramework.sendMessageSync("msg_account_is_login", new Bundle()).getBoolean("result"));
    }

    @Test
    public void aPhoneIsBoundAndListedAndAWrongCodeBindsNothing() throws Exception {
        GenericFramework.sendMessageSync("msg_account_is_login", new Bundle());
        smsLogin("13800000003", true);
        Bundle check = new Bundle();
        check.putInt("accountType", 1);
        assertTrue(answer("msg_check_bind", check).getBoolean("isBind"));

        Bundle send = new Bundle();
        send.putString("phone", "13800000004");
        answer("send_sms_code", send);
        Bundle bind = new Bundle();
        bind.putInt("accountType", 1);
        bind.putString("authCode", "x");
        bind.putString("extend", "{\"mobile\":\"13800000004\"}");
        assertFalse(answer("msg_bind_account", bind).getBoolean("succ"));
        bind.putString("authCode", server.store.find("smsCodes", "mobile", "13800000004").getString("code"));
        assertTrue(answer("msg_bind_account", bind).getBoolean("succ"));

        Bundle list = answer("msg_get_bind_list", new Bundle());
        assertTrue(list.getBoolean("succ"));
        assertEquals(2, list.getParcelableArrayList("result").size());
    }

    /** What a page hears back from the bridge's bindAccount. */
    private static JSONObject bindFromPage(int pageAccountType) throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        WVCallBackContext page = new WVCallBackContext(null, "1") {
            @Override
            public void success(WVResult result) {
                answers.add(result.getData());
            }
        };
        new WVBindAccount().execute("bindAccount", "{\"accountType\":" + pageAccountType + ",\"businessType\":2}", page);
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void aQqLoginRunsToTheSignInStandInWhichRefusesIt() throws Exception {
        logout();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        Bundle request = new Bundle();
        request.putInt("accountType", 6);
        assertTrue(login(request).containsKey("errorCode"));
        assertFalse(AccountHelper.isLoggedIn());
    }

    @Test
    public void aPageBindsThroughTheBridge() throws Exception {
        smsLogin("13800000008", true);
        // The page's 3 is the phone, already bound by this login; its 2 is Taobao, whose app is absent.
        JSONObject phone = bindFromPage(3);
        assertTrue(phone.getBoolean("success"));
        assertFalse(phone.getBoolean("isFirstBind"));
        assertFalse(bindFromPage(2).getBoolean("success"));
    }

    @Test
    public void anExpiredLoginFallsBackToAVisitorLogin() throws Exception {
        GenericFramework.sendMessageSync("msg_account_is_login", new Bundle());
        LoginInfo user = smsLogin("13800000005", true).getParcelable("loginInfo");
        server.store.delete("sessions", "st", user.serviceTicket);

        Bundle check = new Bundle();
        check.putInt("accountType", 1);
        assertFalse(answer("msg_check_bind", check).getBoolean("succ"));
        await(() -> AccountHelper.isVisitor() && AccountHelper.isLoggedIn());
        assertNotEquals(user.uid, AccountHelper.getUid());
    }

    @Test
    public void aShareAnswersItsCallerWithThePlatform() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity activity = Robolectric.setupActivity(BaseActivity.class);
        GenericFramework.getInstance().getEngine().pushActivity(activity);
        List<String> shared = new ArrayList<>();
        ShareManager.newBuilder().setTitle("Star Dash").setUrl("https://example.invalid/g/1").addPlatform("wechat")
                .setListener(new ShareCallback() {
                    @Override
                    public void onSuccess(String platform) {
                        shared.add(platform);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        shared.add("failed");
                    }

                    @Override
                    public void onCancel() {
                        shared.add("cancelled");
                    }
                }).share();
        await(() -> !shared.isEmpty());
        assertEquals("wechat", shared.get(0));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Star Dash"));
    }

    @Test
    public void theLoginPageLogsInWithAnSmsCodeAndAnswersItsCaller() throws Exception {
        logout();
        // The page is opened from the screen in front, as the login dialog does.
        Activity front = Robolectric.setupActivity(BaseActivity.class);
        GenericFramework.getInstance().getEngine().pushActivity(front);
        List<Bundle> results = new ArrayList<>();
        // As the login dialog opens it.
        // The result waits in the listener until the page below resumes.
        GenericFramework.getInstance().getEngine().openByNameNoAnim(LoginFragment.class.getName(), Bundle.EMPTY,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                    }

                    @Override
                    public void setResultBundle(Bundle resultBundle) {
                        results.add(resultBundle);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(front).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.phone_num_input)).setText("13800000006");
        page.findViewById(R.id.tv_next).performClick();
        await(() -> server.store.find("smsCodes", "mobile", "13800000006") != null);
        String code = server.store.find("smsCodes", "mobile", "13800000006").getString("code");
        ViewGroup boxes = page.findViewById(R.id.sms_code_input);
        ((EditText) boxes.getChildAt(0)).setText(code);
        await(() -> !results.isEmpty() && page.isFinishing());
        assertTrue(results.get(0).getBoolean("succ"));
        assertEquals(AccountHelper.getUid(), ((LoginInfo) results.get(0).getParcelable("loginInfo")).uid);
        assertFalse(AccountHelper.isVisitor());
    }

    @Test
    public void theTaobaoResultScreenClosesOnAnEmptyResult() {
        Activity activity = Robolectric.buildActivity(ResultActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
