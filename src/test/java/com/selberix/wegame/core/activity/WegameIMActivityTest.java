package com.selberix.wegame.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.NotifyMessage;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.service.lifecycle.LifecycleCallback;
import com.selberix.wegame.core.service2.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM host activity as the app runs it: app state reported (the first foreground activates the
 * app), activity results handed to the per-request callback and re-broadcast to the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.activity")
public class WegameIMActivityTest {

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        if (!WegameCore.isInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
            WegameCore.setup(app, new TestHost(), false);
            RuntimeVariables.application = app;
            WegameCore.getInstance().onCreate(app);
        }
    }

    @Test
    public void resumedHostIsReportedAndActivityResultsReachCallbackAndApp() {
        ActivityController<WegameIMActivity> controller = Robolectric.buildActivity(WegameIMActivity.class).setup();
        WegameIMActivity activity = controller.get();
        assertSame(activity, AppStateManager.getInstance().getCurrentActivity());
        assertTrue(AppStateManager.getInstance().hasResumedActivity());
        // the app's first foreground is counted as its activation
        assertTrue(WegameCore.getInstance().getDefaultPreferences().getBoolean("activited", false));
        assertTrue(ServiceLocator.get(LifecycleCallback.class).isFirstLaunch());

        final List<String> seen = new ArrayList<>();
        GenericFramework.getInstance().getEngine().addObserverByName("share_on_activity_result", new INotifyListener() {
            @Override
            public void onNotify(NotifyMessage msg) {
                seen.add("app " + msg.bundleData.getInt("requestCode") + " " + msg.bundleData.getInt("resultCode"));
            }
        });
        activity.registerActivityResultCallback(7, new ErrorCallback<Intent>() {
            @Override
            public void onResult(Intent data) {
                seen.add("callback " + data.getStringExtra("photo"));
            }

            @Override
            public void onError(int code, String message) {
                seen.add("error " + code);
            }
        });
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo", "p.jpg"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(seen.toString(), seen.contains("callback p.jpg"));
        assertTrue(seen.toString(), seen.contains("app 7 " + Activity.RESULT_OK));
        controller.pause().stop().destroy();
        assertEquals(0, AppStateManager.getInstance().getResumedCount());
    }
}
