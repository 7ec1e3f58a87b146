package com.selberix.wegame.user.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.uikit.crop.CropDialogActivity;
import com.selberix.wegame.R;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.user.UserRankHarness;
import com.selberix.wegame.user.home.view.DraggableSquareView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The UI kit's crop picker and popup menu as the user pages use them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class UserPagesWidgetsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserRankHarness.server();
        if (!WegameCore.isInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
            WegameCore.setup(app, new TestHost(), false);
            RuntimeVariables.application = app;
            WegameCore.getInstance().onCreate(app);
            UserRankHarness.pointGateway();
        }
        UserRankHarness.installFramework();
        UserRankHarness.login(10002, 1);
    }

    private WegameBaseActivity open(Class<? extends cn.brivovia.genericframework.ui.BaseFragment> page, Bundle args) {
        Navigation.startFragment(page, args);
        return Robolectric.buildActivity(WegameBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void croppedPhotoReachesTheEditPageAsANewPhoto() throws Exception {
        WegameBaseActivity activity = open(UserEditFragment.class, new Bundle());
        final UserEditFragment page = (UserEditFragment) activity.getCurrentFragment();
        UserRankHarness.await(() -> "Ben".equals(page.getCurUserDetail().nickName));
        assertEquals("Ben", page.getCurUserDetail().nickName);
        DraggableSquareView photos = activity.findViewById(R.id.ds_photo);
        int count = photos.getPhotoCount();
        // an empty slot opens the picker; its album row starts the crop screen
        photos.getChildAt(count).performClick();
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropDialogActivity.class.getName(), crop.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(CropDialogActivity.EXTRA_OUTPUT_FILEPATH, "/x/cropped.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count + 1, photos.getPhotoCount());
        assertEquals("/x/cropped.jpg", photos.getPhotoItemList().get(count).photoUrl);
    }

    @Test
    public void moreMenuOnAnotherUsersPageOffersReportAndOpensTheReportDialog() {
        Bundle args = new Bundle();
        args.putLong("uid", 10001);
        WegameBaseActivity activity = open(UserHomeFragment.class, args);
        activity.findViewById(R.id.toolbar_right_slot_1).performClick();
        PopupWindow menu = ReflectionHelpers.getField(ReflectionHelpers.getField(activity.getCurrentFragment(), "mWGPopupMenu"), "popupWindow");
        assertTrue(menu.isShowing());
        TextView report = (TextView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        assertTrue(!menu.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
