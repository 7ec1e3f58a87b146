package com.selberix.wegame;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.im.core.IMCore;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The application of the start's tests (and the one Robolectric takes in place of WegameApplication, by its
 * "Test" name, once that is the tests' application). Each test is a new start of the process, but a test
 * sandbox keeps the classes' static state from one test to the next, so the singletons that a start sets
 * up once are cleared first.
 */
public class TestWegameApplication extends WegameApplication {

    /**
     * Clears the singletons a start sets up; the start's tests also call it when they end, so the
     * tests after them find no started app.
     */
    public static void reset() {
        ReflectionHelpers.setStaticField(WegameCore.class, "instance", null);
        ReflectionHelpers.setStaticField(GenericFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(AppStateManager.class, "instance", null);
        // the IM engine is one object for good: the listeners the start gave it go
        IMCore im = IMCore.getInstance();
        im.getMessageObservers().clear();
        im.getConversationObservers().clear();
        ReflectionHelpers.<java.util.Set<?>>getField(im, "statusObservers").clear();
    }

    @Override
    public void onCreate() {
        reset();
        // Robolectric's package info has no native library folder, which a device always has.
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        }
        super.onCreate();
    }
}
