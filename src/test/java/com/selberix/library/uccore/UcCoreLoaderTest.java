/*
 * Checks that extractCore succeeds in a Robolectric app with no APK and leaves the update
 * directory under the app's data directory. The loader's static application is set first, and the
 * native library directory is filled in by hand.
 */
package com.selberix.library.uccore;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UcCoreLoaderTest {

    @Test
    public void coreIsExtractedIntoTheUpdateDirectoryWithoutAnApk() {
        Application app = RuntimeEnvironment.getApplication();
        RuntimeVariables.application = app;
        // a device always has a native library directory; Robolectric leaves it unset
        app.getApplicationInfo().nativeLibraryDir = new File(app.getApplicationInfo().dataDir, "lib").getPath();

        // Both the return value and the directory on disk are checked.
        assertTrue(UcCoreLoader.extractCore(app));
        assertTrue(new File(app.getApplicationInfo().dataDir, UcCoreLoader.UPDATE_DIR).isDirectory());
    }
}
