package com.selberix.wegame.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkConfig;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.module.ModuleInfo;
import cn.brivovia.genericframework.module.ModuleInfo2;
import cn.brivovia.genericframework.module.ModuleLifecycleListener;
import cn.brivovia.genericframework.module.ModuleManifestParser;
import cn.brivovia.genericframework.module.request.BaseRequest;

import com.alibaba.mbg.maga.android.MagaService;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.pagerouting.Navigation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The server stand-in with the gateway pointed at it, and the framework installed from the module manifest. */
public final class UserRankHarness {
    public static StubServer server;

    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            pointGateway();
        }
        return server;
    }

    /** Initialises the gateway client with the stand-in's route table and waits for its visitor id. */
    public static void pointGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MagaManager.INSTANCE.vid = null;
        InitConfig initConfig = new InitConfig.Builder(app).setAppName("wegame_android").setUtdId("device-user")
                .setAppVersion("1.6.0", 160).setGatewayConfig(server.routeTable().toJSONString()).build();
        MagaConfig config = new MagaConfig.Builder().setInitConfig(initConfig).setSignKey("key", "value").build();
        MagaWrapper.getInstance().init(app, config);
        MagaWrapper.getInstance().registerMagaService(new MagaService(app, config));
        await(() -> MagaManager.INSTANCE.vid != null);
    }

    /** Starts the core as the application does (see the core's channel test), then points the gateway at the stand-in. */
    public static StubServer startCore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server();
        if (!WegameCore.isInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
            WegameCore.setup(app, new TestHost(), false);
            RuntimeVariables.application = app;
            WegameCore.getInstance().onCreate(app);
            pointGateway();
        }
        installFramework();
        return server;
    }

    /**
     * Opens the page by name as the app's callers do: in the host activity the framework starts for
     * it, or, for a page without one, in the activity on top (a host page stands in for the home).
     */
    @SuppressWarnings("unchecked")
    public static Activity open(String page, Bundle args) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity top = Robolectric.buildActivity(WegameBaseActivity.class).setup().get();
        Navigation.startPage(page, args);
        // a page of a module not loaded yet opens once the module has loaded
        await(() -> shadowOf(app).peekNextStartedActivity() != null
                || page.equals(((WegameBaseActivity) top).getCurrentFragment() == null ? null
                : ((WegameBaseActivity) top).getCurrentFragment().getClass().getName()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? top : Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Lays the list out on a phone-sized screen so that its rows exist. */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Signs the user in as the account module leaves it: the gateway's uid and the stored session. */
    public static void login(long uid, int gender) {
        MagaManager.INSTANCE.setUid(uid);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE)
                .edit().putString("login_session_disk_key", "{\"uid\":" + uid + ",\"gender\":" + gender
                        + ",\"serviceTicket\":\"t\"}").commit();
    }

    public static void installFramework() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> cls : new Class<?>[] {GenericFramework.class, ServiceManager.class}) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        InputStream in = app.getAssets().open("lib/dl/modules/ModuleManifest.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        ModuleInfo[] modules = new ModuleManifestParser().parseManifestBytes(out.toByteArray());
        GenericFramework.getInstance().install(app, app.getFilesDir(), modules, new FrameworkConfig.Builder()
                .moduleConfig(new ModuleLifecycleListener() {
                    @Override
                    public void onStart(ModuleInfo2 module, BaseRequest request) {
                    }

                    @Override
                    public void onPause(ModuleInfo2 module, BaseRequest request) {
                    }

                    @Override
                    public void onStop(ModuleInfo2 module, BaseRequest request) {
                    }
                }).build());
    }

    /** Sends the named message as the app's callers do and waits for its answer. */
    public static Bundle send(String message, Bundle args) throws Exception {
        final Bundle[] answer = new Bundle[1];
        GenericFramework.sendMessageForResult(message, args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answer[0] = bundle;
            }
        });
        await(() -> answer[0] != null);
        assertNotNull(message + " answered", answer[0]);
        return answer[0];
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
