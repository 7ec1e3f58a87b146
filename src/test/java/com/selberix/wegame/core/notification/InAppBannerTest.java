package com.selberix.wegame.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A friend-apply banner shows on top of the resumed activity and goes away after its time. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.notification")
public class InAppBannerTest {

    private static InAppNotificationView find(View view) {
        if (view instanceof InAppNotificationView) {
            return (InAppNotificationView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                InAppNotificationView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView text(View view, String value) {
        if (view instanceof TextView && value.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void friendApplyBannerShowsOnTheResumedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
        WegameCore.setup(app, new TestHost(), false);
        RuntimeVariables.application = app;
        WegameCore.getInstance().onCreate(app);
        WegameBaseActivity activity = Robolectric.buildActivity(WegameBaseActivity.class).setup().get();

        InAppNotificationManager.getInstance().post(new InAppNotification.InAppNotificationBuilder()
                .setType("friend_apply").setUid(8).setSummary("Ben wants to be friends")
                .setNegativeButtonText("Ignore").setPositiveButtonText("Agree").build());
        shadowOf(Looper.getMainLooper()).idle();
        InAppNotificationView banner = find(activity.getWindow().getDecorView());
        assertNotNull(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(text(banner, "Ben wants to be friends"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(InAppNotificationManager.getInstance().peek());
    }
}
