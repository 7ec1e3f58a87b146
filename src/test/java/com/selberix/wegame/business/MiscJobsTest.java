package com.selberix.wegame.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mbg.maga.android.MagaService;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.DefaultHostCallbacks;
import com.selberix.wegame.R;
import com.selberix.wegame.WegameApplication;
import com.selberix.wegame.activity.MainActivity;
import com.selberix.wegame.activity.RedirectActivity;
import com.selberix.wegame.business.playstation.BattleOperationsImpl;
import com.selberix.wegame.business.playstation.ChatLauncher;
import com.selberix.wegame.business.appupgrade.AppUpgradeInfo;
import com.selberix.wegame.business.appupgrade.AppUpgradeManager;
import com.selberix.wegame.core.WegameConfig;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.WegameHost;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.GundamBootstrap;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.orange.OrangeConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.brivovia.genericframework.ui.BaseActivity;
import stubserver.StubServer;

/** Upgrade check, image gallery and settings against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"stubserver", "com.ali.user"})
public class MiscJobsTest {
    static StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        boot();
    }

    /** The core, the gateway on the server stand-in and the modules, as the app's start sets them up; then the start's login. */
    static void boot() throws Exception {
        if (server == null) {
            setUp();
            // As the app does at start.
            GenericFramework.sendMessageSync("msg_account_is_login", new Bundle());
            await(() -> AccountHelper.isLoggedIn());
        }
    }

    private static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        DefaultHostCallbacks appHost = new DefaultHostCallbacks();
        WegameCore.setup(app, (WegameHost) Proxy.newProxyInstance(WegameHost.class.getClassLoader(),
                new Class<?>[] {WegameHost.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppInfo":
                            WegameConfig.AppInfo2 info = new WegameConfig.AppInfo2("wegame", 160, "1.6.0", "1", "test");
                            return WegameConfig.builder().withEnvLabel("online").withAppInfo(info).build();
                        case "getUuid":
                        case "getUtdid":
                            return "device-misc";
                        case "getImageLoader":
                            return appHost.getImageLoader();
                        case "isFeatureEnabled":
                            return false;
                        default:
                            return null;
                    }
                }), false);
        InitConfig initConfig = new InitConfig.Builder(app).setAppName("wegame_android").setUtdId("device-misc")
                .setAppVersion("1.6.0", 160).setGatewayConfig(server.routeTable().toJSONString()).build();
        MagaConfig config = new MagaConfig.Builder().setInitConfig(initConfig).setSignKey("key", "value").build();
        MagaWrapper.getInstance().init(app, config);
        MagaWrapper.getInstance().registerMagaService(new MagaService(app, config));
        OrangeConfigManager.init(app);
        GundamBootstrap.init(app, false);
        await(() -> MagaManager.INSTANCE.vid != null && GenericFramework.getInstance().isReady());
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Opens the page by name from a screen in front, as the app's callers do, and builds its host. */
    static Activity open(String page, Bundle args, int flags) throws Exception {
        Activity front = Robolectric.setupActivity(BaseActivity.class);
        GenericFramework.getInstance().getEngine().pushActivity(front);
        Navigation.startPage(page, args, flags);
        AtomicReference<Intent> started = new AtomicReference<>();
        // A page without a host activity of its own is pushed into the screen in front.
        await(() -> {
            started.compareAndSet(null, shadowOf(front).getNextStartedActivity());
            return started.get() != null || page.equals(className(((BaseActivity) front).getCurrentFragment()));
        });
        if (started.get() == null) {
            assertEquals(page, className(((BaseActivity) front).getCurrentFragment()));
            return front;
        }
        Intent intent = started.get();
        assertNotNull(page + " started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(host, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String className(Object object) {
        return object == null ? null : object.getClass().getName();
    }

    private static Bundle send(String message, Bundle args) throws Exception {
        AtomicReference<Bundle> answer = new AtomicReference<>();
        GenericFramework.sendMessageForResult(message, args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answer.set(bundle);
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void upgradeCheckFindsNoneThenOneWhoseDialogDownloadsIt() throws Exception {
        Bundle dryRun = new Bundle();
        dryRun.putBoolean("dryRun", true);
        Bundle none = send("check_upgrade", dryRun);
        assertTrue(none.getBoolean("result"));
        assertFalse(none.containsKey("versionName"));

        JSONObject mission = new JSONObject();
        mission.put("targetVersion", "1.7.0");
        mission.put("downloadUrl", "http://127.0.0.1:" + server.port() + "/files/app.apk");
        mission.put("changeLog", "新玩法");
        mission.put("upgradeForceStatus", 0);
        mission.put("avatarUrl", "http://127.0.0.1/avatar.png");
        server.store.insert("upgrades", mission);
        assertEquals("1.7.0", send("check_upgrade", dryRun).getString("versionName"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.setupActivity(BaseActivity.class);
        AtomicReference<AppUpgradeInfo> found = new AtomicReference<>();
        AppUpgradeManager.getInstance().checkUpgrade(activity, true, new ErrorCallback<AppUpgradeInfo>() {
            @Override
            public void onResult(AppUpgradeInfo info) {
                found.set(info);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        await(() -> found.get() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新玩法", ((TextView) dialog.findViewById(R.id.changelog)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(mission.getString("downloadUrl"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void galleryPagesThroughItsImages() throws Exception {
        Bundle args = new Bundle();
        args.putStringArrayList("image_list", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")));
        args.putInt("index", 1);
        Activity page = open("com.selberix.wegame.business.image.ImageGalleryFragment", args, 0);
        ViewPager pager = page.findViewById(R.id.gallery_container_vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void settingsFromTheProfileLogOut() throws Exception {
        Activity page = open("com.selberix.wegame.business.setting.SettingFragment", new Bundle(), 0);
        ViewGroup list = page.findViewById(R.id.setting_list);
        assertEquals(2, list.getChildCount());
        View logout = list.getChildAt(1);
        assertTrue(logout.isEnabled());
        logout.performClick();
        AtomicReference<Intent> home = new AtomicReference<>();
        await(() -> home.compareAndSet(null, shadowOf(page).getNextStartedActivity()) && home.get() != null);
        assertFalse(AccountHelper.isLoggedIn());
        assertEquals(MainActivity.class.getName(), home.get().getComponent().getClassName());
    }

    @Test
    public void gameShortcutHoldsItsIconAndASignedGameLinkToRedirectActivity() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        server.http().createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        JSONObject game = new JSONObject();
        game.put("gameId", 35);
        game.put("name", "Icon Race");
        game.put("players", 2);
        game.put("fightType", 6);
        game.put("iconUrl", "http://127.0.0.1:" + server.port() + "/icon.png");
        server.store.insert("games", game);
        // The image loader, the commanders and the game service, as the app's start sets them up.
        ImageHelper.getImageLoader().init(app);
        GameService.init(new BattleOperationsImpl(), new ChatLauncher());
        Method registerCommanders = WegameApplication.class.getDeclaredMethod("registerCommanders");
        registerCommanders.setAccessible(true);
        registerCommanders.invoke(new WegameApplication());
        // As the game's detail page asks for it.
        AtomicReference<Bundle> answer = new AtomicReference<>();
        GundamDispatcher.dispatch("create_game_shortcut", new BundleBuilder().put("gameId", 35).build(), new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answer.set(bundle);
            }
        });
        await(() -> answer.get() != null);
        assertTrue(answer.get().getBoolean("result"));

        Intent install = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Icon Race", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent link = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(RedirectActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getDataString(), link.getDataString().contains("yxxq"));
        assertTrue(Navigation.checkUrlSignature(link.getDataString()));
        // Such a link, started, opens the game: LauncherActivityTest.gameShortcutLinkOpensItsGameForTheLoggedInUser.
    }
}
