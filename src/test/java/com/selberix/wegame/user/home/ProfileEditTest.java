package com.selberix.wegame.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.uikit.crop.CropDialogActivity;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.UserApp;
import com.selberix.wegame.user.home.fragments.UserEditFragment;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** (J1, J2) One's own profile from the home page's avatar; its edit page changes name, gender, birthday, city and photos, which the profile then shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class, instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.user.relation.friendim", "com.amap.api.location"}, shadows = ShadowAMapLocationClient.class)
public class ProfileEditTest {

    @After
    public void stop() throws Exception {
        UserApp.stop();
    }

    private static JSONObject me() {
        return UserApp.server.store.find("users", "uid", UserApp.ME);
    }

    private static Dialog open(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog name(Activity activity, String name) {
        Dialog dialog = open(activity, R.id.ll_user_name_container);
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        dialog.findViewById(R.id.tv_send).performClick();
        return dialog;
    }

    @Test
    public void editsShowOnOnesOwnProfile() throws Exception {
        JSONObject prize = new JSONObject();
        prize.put("uid", UserApp.ME);
        prize.put("status", 0);
        UserApp.server.store.insert("prizes", prize);
        UserApp.start();
        UserApp.home.findViewById(R.id.toolbar_left_slot_1).performClick();
        Activity activity = UserApp.open(UserApp.home, UserHomeFragment.class);
        // one's own page has the coupons card, which counts the prize not yet claimed
        UserApp.await(() -> StartApp.describe(activity).contains("卡券包"));
        assertTrue(StartApp.describe(activity).contains("待领取1张"));
        activity.findViewById(R.id.toolbar_right_slot_1).performClick();
        Activity editing = UserApp.open(activity, UserEditFragment.class);
        TextView name = editing.findViewById(R.id.ll_user_name_container).findViewById(R.id.tv_content);
        UserApp.await(() -> "Ava".contentEquals(name.getText()));

        // a name under 2 characters is refused (the dialog stays), one over 20 letters is cut to 20
        assertTrue(name(editing, "A").isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        name(editing, "Abcdefghijklmnopqrstuvwxyz");
        UserApp.await(() -> "Abcdefghijklmnopqrst".equals(me().getString("nickName")));
        Dialog gender = open(editing, R.id.ll_user_gender_container);
        gender.findViewById(R.id.ll_male_container).performClick();
        gender.findViewById(R.id.tv_submit).performClick();
        UserApp.await(() -> me().getIntValue("gender") == 1);
        AlertDialog picker = (AlertDialog) open(editing, R.id.ll_user_birthday_container);
        ((DatePicker) picker.findViewById(R.id.datepick)).updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the city comes from the device's location once its permission is granted
        shadowOf(editing.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        open(editing, R.id.ll_user_location_container).findViewById(R.id.tv_reset_location).performClick();
        UserApp.await(() -> ShadowAMapLocationClient.CITY.equals(me().getString("city")));

        // an empty photo slot opens the picker, its album row the crop screen, whose photo is uploaded
        ((ViewGroup) editing.findViewById(R.id.ds_photo)).getChildAt(0).performClick();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(CropDialogActivity.class.getName(), crop.intent.getComponent().getClassName());
        File photo = File.createTempFile("cropped", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(editing).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(CropDialogActivity.EXTRA_OUTPUT_FILEPATH, photo.getPath()));
        UserApp.await(() -> me().getJSONArray("photoList").size() == 1);
        assertTrue(me().getJSONArray("photoList").getJSONObject(0).getString("photoUrl").startsWith("http://127.0.0.1"));

        editing.onBackPressed();
        UserApp.await(() -> StartApp.describe(activity).contains("Abcdefghijklmnopqrst"));
        assertTrue(StartApp.describe(activity).contains("金牛座  |  Hangzhou"));
        assertEquals(1, ((UltraViewPager) activity.findViewById(R.id.ultra_viewpager)).getAdapter().getCount());
    }
}
