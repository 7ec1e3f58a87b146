package com.selberix.wegame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.platformadapter.maso.MagaInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * WegameCore started in the ":channel" process: the shared set-up runs, the main-process and app
 * parts do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.service2")
public class WegameCoreChannelProcessTest {

    @Test
    public void channelProcessSkipsTheAppParts() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":channel", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();

        WegameCore core = WegameCore.setup(app, new TestHost(), false);
        RuntimeVariables.application = app;
        core.onCreate(app);

        assertFalse(core.isMainProcess());
        assertEquals("channel", core.getProcessSuffix());
        assertNull(core.getVoice());
        assertFalse(MagaInitializer.isInitialized());
    }
}
