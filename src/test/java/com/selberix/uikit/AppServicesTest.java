/*
 * Checks several UI-kit services against a Robolectric activity: toasts, the permission helper's
 * callbacks and manual-settings dialog, app foreground and background tracking, and status bar
 * colours. JUnit creates a new instance for each test, so each test gets its own resumed activity.
 * The app-state test resets the shared manager by reflection and removes its listener at the end.
 * Every other test works only on the activity and on the singletons it calls.
 */
package com.selberix.uikit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.uikit.activity.AppStateManager;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.permission.PermissionHelper;
import com.selberix.uikit.systembar.StatusBarMode;
import com.selberix.uikit.systembar.SystemBarManager;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    /**
     * setup() drives the activity through create, start and resume.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void toastsShowTextAndIcon() {
        WGToast.makeText(activity, "saved").show();
        // Idling runs the queued show, so the latest toast is the one just made.
        ShadowLooper.idleMainLooper();
        Toast shown = ShadowToast.getLatestToast();
        assertEquals("saved", ((TextView) shown.getView().findViewById(android.R.id.message)).getText().toString());

        WGToast.makeIconText(activity, R.drawable.img_def, R.string.tips, Toast.LENGTH_SHORT).show();
        // Idles the main looper with its clock advanced by 5 s before the latest toast is read.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        View iconToast = ShadowToast.getLatestToast().getView();
        // The expected text is the value of R.string.tips, and the icon view must carry a
        // drawable.
        assertEquals("提示", ((TextView) iconToast.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(((ImageView) iconToast.findViewById(android.R.id.icon)).getDrawable());
    }

    /**
     * Records each permission callback by name, in the order received.
     */
    static class Recorder implements PermissionHelper.PermissionCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onPermissionRequestSuccess(String[] permissions) {
            events.add("success");
        }

        @Override
        public void onPermissionRequestCanceled(String[] permissions) {
            events.add("canceled");
        }

        @Override
        public void onWaitingForUserManualConfig() {
            events.add("manual");
        }
    }

    @Test
    public void permissionIsRequestedAndGrantReported() {
        Recorder recorder = new Recorder();
        PermissionHelper helper = new PermissionHelper(activity, recorder);
        helper.checkAndRequestPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so success is reported.
        helper.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(Arrays.asList("success"), recorder.events);

        // Once the permission is granted, a second check reports success at once without a new
        // request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        helper.checkAndRequestPermissions(Manifest.permission.CAMERA);
        assertEquals(Arrays.asList("success", "success"), recorder.events);
    }

    @Test
    public void refusedPermissionOffersTheManualSettings() {
        Recorder recorder = new Recorder();
        PermissionHelper helper = new PermissionHelper(activity, recorder);
        // A result of -1 is PERMISSION_DENIED, and the helper answers it with a dialog pointing to
        // the manual settings.
        helper.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(activity.getText(R.string.permission_manual_setting_tips).toString(),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The third button opens the app's details settings screen and reports manual.
        dialog.findViewById(R.id.tv_btn_3).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Arrays.asList("manual"), recorder.events);

        // Null arrays also produce the dialog, and its first button reports canceled.
        helper.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, null, null);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_btn_1).performClick();
        assertEquals(Arrays.asList("manual", "canceled"), recorder.events);
    }

    @Test
    public void appStateFollowsActivitiesIntoForegroundAndBackground() throws Exception {
        // A fresh manager: activities of earlier tests stay counted in the shared one.
        java.lang.reflect.Field instance = AppStateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final List<String> events = new ArrayList<>();
        AppStateManager.AppStateListener listener = new AppStateManager.AppStateAdapter() {
            @Override
            public void onAppIntoForeground() {
                events.add("foreground");
            }

            @Override
            public void onAppIntoBackground() {
                events.add("background");
            }
        };
        AppStateManager manager = AppStateManager.getInstance();
        manager.addListener(listener);
        // Start and resume move the app into the foreground and make this the current activity.
        manager.onActivityStarted(activity);
        manager.onActivityResumed(activity);
        assertSame(activity, manager.getCurrentActivity());
        manager.onActivityPaused(activity);
        // Pause and stop send it to the background and clear the current activity.
        manager.onActivityStopped(activity);
        assertNull(manager.getCurrentActivity());
        assertEquals(Arrays.asList("foreground", "background"), events);
        // The manager is shared, so the listener is removed to keep it out of later tests.
        manager.removeListener(listener);
    }

    @Test
    public void statusBarGetsTransparentWithDarkIcons() {
        SystemBarManager manager = SystemBarManager.getInstance();
        // The manager is attached to the activity before any colour is set.
        manager.attach(activity);
        // Dark mode makes the bar transparent, sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and sets
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons.
        manager.setColor(StatusBarMode.MODE_DARK);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // Light mode clears the light-status-bar flag again.
        manager.applyColor(StatusBarMode.MODE_LIGHT);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // A view with id status_bar is added to the activity.
        assertNotNull(activity.findViewById(R.id.status_bar));
    }
}
