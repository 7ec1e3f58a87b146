package com.selberix.wegame;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.core.WegameCore;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The application Robolectric starts in place of WegameApplication (it takes a "Test" class of that
 * name). Each test is a new start of the process, but a test sandbox keeps the classes' static state
 * from one test to the next, so the singletons that a start sets up once are cleared first.
 */
public class TestWegameApplication extends WegameApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(WegameCore.class, "instance", null);
        ReflectionHelpers.setStaticField(GenericFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(AppStateManager.class, "instance", null);
        // Robolectric's package info has no native library folder, which a device always has.
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        }
        super.onCreate();
    }
}
