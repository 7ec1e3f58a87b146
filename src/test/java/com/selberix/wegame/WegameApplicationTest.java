/*
 * Robolectric tests of the app's start under TestWegameApplication. Every test runs after a start
 * in the main process, and tearDown clears the start's singletons again. The tests cover
 * process-dependent setup, module discovery from a plugin APK, host callbacks, the controller that
 * answers app_init, SDK setup and the web view warm-up on launch. Private fields and protected
 * methods are reached through ReflectionHelpers where no accessor exists.
 */
package com.selberix.wegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import cn.brivovia.genericframework.basic.ControllerManager;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.module.ModuleInfo;
import cn.elravo.svg.SvgDrawable;

import com.selberix.library.util.AppUtils;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.wegame.business.playstation.PlayStationProcessService;
import com.selberix.wegame.commander.AppController;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.WegameHost;
import com.selberix.wegame.core.platformadapter.gundam.GundamBootstrap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.Collections;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestWegameApplication.class)
public class WegameApplicationTest {

    @After
    public void tearDown() {
        // Clears the singletons this test's start set up, so the next test's start builds its own.
        TestWegameApplication.reset();
    }


    @Test
    public void startsInTheMainProcessAndInTheChannelProcess() {
        Context app = RuntimeEnvironment.getApplication();
        // main process: the module framework is up and icons are drawn from their SVG sources
        assertTrue(WegameCore.getInstance().isMainProcess());
        assertTrue(GenericFramework.getInstance().isReady());
        // Drawable resources are loaded from raw SVG sources in the main process.
        assertTrue(DrawableHelper.loadDrawable(app, R.raw.blue_score_left_bg) instanceof SvgDrawable);

        // the ":channel" process of the notification services starts without the main-process parts
        ActivityManager.RunningAppProcessInfo channel = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":channel", Process.myPid(), new String[]{app.getPackageName()});
        // The only running process reported has this pid under the ":channel" name. A second start
        // therefore finds itself in the channel process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(channel));
        // A second application made by hand. attachBaseContext is protected in ContextWrapper, so
        // it is called by reflection and given the Robolectric application's base context.
        TestWegameApplication other = new TestWegameApplication();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, other, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, ((android.app.Application) app).getBaseContext()));
        // onCreate first calls reset, so WegameCore is rebuilt for the channel process and
        // replaces the main-process instance.
        other.onCreate();
        assertFalse(WegameCore.getInstance().isMainProcess());
        assertNull(other.getVoiceEngine());
    }

    @Test
    public void aPluginApksModulesAreJoinedByTheAppsOwnModules() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // a plugin APK whose manifest lists one module, started under the framework's module component
        final File apk = new File(app.getCacheDir(), "plugin.apk");
        // Writes a minimal plugin APK: a zip holding only a module manifest under
        // assets/lib/dl/modules.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/lib/dl/modules/ModuleManifest.json"));
        // One module, id com.example.plugin, which is not an Android library and uses the
        // framework's base module component as its application.
        zip.write(("{\"modules\":[{\"id\":\"com.example.plugin\",\"version\":\"1\",\"androidLibrary\":false,"
                + "\"application\":\"cn.brivovia.genericframework.module.BaseModuleComponent\"}]}").getBytes("UTF-8"));
        zip.close();
        // A copy of the app's info whose publicSourceDir points at the zip. The wrapper below
        // returns it, along with the zip as its code path, so the bootstrap reads this APK.
        final ApplicationInfo info = new ApplicationInfo(app.getApplicationInfo());
        info.publicSourceDir = apk.getPath();
        Context plugin = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }

            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        };
        // The framework instance is cleared first, so init builds a new one instead of keeping the
        // one from the start.
        ReflectionHelpers.setStaticField(GenericFramework.class, "instance", null);
        GundamBootstrap.init(plugin, true);

        List<String> names = new ArrayList<String>();
        // The discovered modules are held only in a private static array, which is read by
        // reflection.
        for (ModuleInfo module : ReflectionHelpers.<ModuleInfo[]>getStaticField(GundamBootstrap.class, "modules")) {
            names.add(module.getModule().getName());
        }
        // The list is the failure message, so a failed check shows which modules were found.
        assertTrue(names.toString(), names.contains("com.example.plugin"));
        assertTrue(names.toString(), names.contains("com.selberix.wegame.im"));
        assertTrue(names.toString(), names.contains("cn.brivovia.genericframework"));
    }

    @Test
    public void hostCallbacksKeepTheDeviceUuidAndHandFilesOutThroughTheFileProvider() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WegameHost host = WegameCore.getInstance().getHostListener();
        // The host listener gives the same device uuid as the default callbacks.
        assertEquals(host.getUuid(app), new DefaultHostCallbacks().getUuid(app));

        // the upgrade package is handed to the installer as a content URI of the app's provider
        File apk = new File(app.getExternalFilesDir(null), "upgrade.apk");
        // true only if the file did not already exist in this test's files directory.
        assertTrue(apk.createNewFile());
        Intent install = AppUtils.getInstallApkIntent(app, apk, host.getDeviceName(app));
        assertEquals("content", install.getData().getScheme());
        // The URI's authority is the host's device name, which is the value passed as the third
        // argument to getInstallApkIntent.
        assertEquals(host.getDeviceName(app), install.getData().getAuthority());
    }

    @Test
    public void appInitIsAnsweredByTheAppController() {
        // app_init has no return value, but sending it must create the AppController in the
        // engine's controllers map, keyed by class name.
        assertNull(GenericFramework.sendMessageSync("app_init"));
        ControllerManager controllers = ReflectionHelpers.getField(GenericFramework.getInstance(), "engine");
        Map<String, ?> built = ReflectionHelpers.getField(controllers, "controllers");
        assertTrue(built.get(AppController.class.getName()) instanceof AppController);
    }

    @Test
    public void sdkInitSetsUpOnlineMtopAndTheTaobaoLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // envMode has no getter, so it is read from the field.
        assertEquals(EnvModeEnum.ONLINE, ReflectionHelpers.getField(Mtop.instance(app), "envMode"));
        assertTrue(DataProviderFactory.getDataProvider() instanceof TaobaoLoginProvider);
        assertEquals("600000@wegame_android_" + WegameCore.getInstance().getCommonParams().version,
                DataProviderFactory.getDataProvider().getTTID());
        assertEquals(3, DataProviderFactory.getDataProvider().getEnvType());
    }

    @Test
    public void appLaunchWarmsUpTheGameWebView() {
        WegameApplication app = (WegameApplication) RuntimeEnvironment.getApplication();
        // Starting the app can start several services. The loop drains started-service intents
        // until it reaches the PlayStationProcessService one.
        app.onAppLaunch();
        Intent warmUp;
        do {
            warmUp = shadowOf(app).getNextStartedService();
        } while (!PlayStationProcessService.class.getName().equals(warmUp.getComponent().getClassName()));

        PlayStationProcessService service = org.robolectric.Robolectric.buildService(
                PlayStationProcessService.class, warmUp).create().get();
        // onHandleIntent is protected and is called directly, so the warm-up runs on the test
        // thread. The idle that follows then runs what it posted to the main looper.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, warmUp));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReflectionHelpers.getStaticField(PlayStationProcessService.class, "webView") != null);
        // The web view is static, so it is destroyed to keep it from reaching later tests in the
        // sandbox.
        PlayStationProcessService.destroyWebView();
    }
}
