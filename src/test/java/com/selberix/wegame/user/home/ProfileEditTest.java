/*
 * Drives the signed-in user's own profile and edit page end to end against the server's store. A
 * prize row is seeded before start, the profile is opened from the home toolbar, then each edit
 * row's dialog is filled and its effect awaited in the users record. The photo slot runs a chain
 * of activities started for result (picker, gallery pick, crop), whose results the test hands back
 * by hand, innermost first, before reading the uploaded file back from the server. Going back at
 * the end checks that the profile shows every edit.
 */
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
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.ServedApp;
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
import java.io.FileOutputStream;
import java.net.URL;

/** (J1, J2) One's own profile from the home page's avatar; its edit page changes name, gender, birthday, city and photos, which the profile then shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class, instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.user.relation.friendim", "com.amap.api.location"}, shadows = ShadowAMapLocationClient.class)
public class ProfileEditTest {

    @After
    public void stop() throws Exception {
        UserApp.stop();
    }

    // Reads the signed-in user's record fresh from the store on each call, so the awaits below see
    // edits as the app saves them.
    private static JSONObject me() {
        return UserApp.server.store.find("users", "uid", UserApp.ME);
    }

    // Clicks an edit row and returns the dialog it opened, taken as the latest dialog Robolectric
    // recorded.
    private static Dialog open(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    // Types into the name dialog and presses send, returning the dialog so the caller can check
    // whether it stayed open.
    private static Dialog name(Activity activity, String name) {
        Dialog dialog = open(activity, R.id.ll_user_name_container);
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        dialog.findViewById(R.id.tv_send).performClick();
        return dialog;
    }

    @Test
    public void editsShowOnOnesOwnProfile() throws Exception {
        // Inserted before start, so the profile's first load already sees one prize with status 0.
        JSONObject prize = new JSONObject();
        prize.put("uid", UserApp.ME);
        prize.put("status", 0);
        UserApp.server.store.insert("prizes", prize);
        UserApp.start();
        UserApp.home.findViewById(R.id.toolbar_left_slot_1).performClick();
        Activity activity = UserApp.open(UserApp.home, UserHomeFragment.class);
        // one's own page has the coupons card, which counts the prize not yet claimed
        UserApp.awaitShown(activity, "卡券包");
        assertTrue(StartApp.describe(activity).contains("待领取1张"));
        activity.findViewById(R.id.toolbar_right_slot_1).performClick();
        Activity editing = UserApp.open(activity, UserEditFragment.class);
        TextView name = editing.findViewById(R.id.ll_user_name_container).findViewById(R.id.tv_content);
        // The edit page fills in the stored name asynchronously, so its rows are used only after
        // the name reads Ava.
        UserApp.await(() -> "Ava".contentEquals(name.getText()));

        // a name under 2 characters is refused (the dialog stays), one over 20 letters is cut to 20
        assertTrue(name(editing, "A").isShowing());
        // The refused dialog is still open, so it is dismissed by hand before the next name opens
        // a new one.
        ShadowDialog.getLatestDialog().dismiss();
        // Twenty-six letters are entered; the store must hold only the first 20,
        // Abcdefghijklmnopqrst.
        name(editing, "Abcdefghijklmnopqrstuvwxyz");
        UserApp.await(() -> "Abcdefghijklmnopqrst".equals(me().getString("nickName")));
        Dialog gender = open(editing, R.id.ll_user_gender_container);
        // Choosing the male row and submitting stores gender 1.
        gender.findViewById(R.id.ll_male_container).performClick();
        gender.findViewById(R.id.tv_submit).performClick();
        UserApp.await(() -> me().getIntValue("gender") == 1);
        // DatePicker months count from 0, so updateDate(1995, 4, 20) means 20 May 1995, which the
        // profile later shows as 金牛座 (Taurus).
        AlertDialog picker = (AlertDialog) open(editing, R.id.ll_user_birthday_container);
        ((DatePicker) picker.findViewById(R.id.datepick)).updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the city comes from the device's location once its permission is granted
        shadowOf(editing.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // The location dialog's reset button starts the location client, which the shadow answers
        // at once with its city.
        open(editing, R.id.ll_user_location_container).findViewById(R.id.tv_reset_location).performClick();
        UserApp.await(() -> ShadowAMapLocationClient.CITY.equals(me().getString("city")));

        // an empty photo slot opens the picker, its album row the device's gallery; the picked photo is cropped square,
        // uploaded to the file server and its address saved
        shadowOf(editing.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A gallery app answering ACTION_PICK for images is installed so that the album row has an
        // activity to start.
        ServedApp.installApp("com.android.gallery3d", new IntentFilter(Intent.ACTION_PICK, "image/*"));
        ((ViewGroup) editing.findViewById(R.id.ds_photo)).getChildAt(0).performClick();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Robolectric only records activities started for result, so each step of the chain is
        // launched here from its recorded intent.
        ShadowActivity.IntentForResult crop = shadowOf(editing).getNextStartedActivityForResult();
        Activity choosing = StartApp.launch(crop.intent);
        // The choosing activity in turn asks for a pick, and the test answers as the gallery
        // would.
        ShadowActivity.IntentForResult album = shadowOf(choosing).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // A 900 by 600 JPEG in the cache dir serves as the picked photo; because it is not square,
        // a served image with equal sides shows that the crop took effect.
        File photo = new File(editing.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(choosing).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo goes on to a crop activity, whose done button sets its result and
        // finishes it.
        ShadowActivity.IntentForResult clip = shadowOf(choosing).getNextStartedActivityForResult();
        Activity cropping = StartApp.launch(clip.intent);
        cropping.findViewById(com.selberix.wegame.core.R.id.btn_done).performClick();
        UserApp.await(cropping::isFinishing);
        // Results travel outward: the crop's result goes to the chooser, which then finishes, and
        // the chooser's result goes to the edit page, which uploads the photo.
        shadowOf(choosing).receiveResult(clip.intent, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());
        assertTrue(choosing.isFinishing());
        shadowOf(editing).receiveResult(crop.intent, shadowOf(choosing).getResultCode(), shadowOf(choosing).getResultIntent());
        UserApp.await(() -> me().getJSONArray("photoList").size() == 1);
        String url = me().getJSONArray("photoList").getJSONObject(0).getString("photoUrl");
        // The saved address must lie under the upload path that UserApp points the file server
        // domain at.
        assertTrue(url, url.startsWith("http://" + UserApp.server.domain() + "/upload/files/"));
        Bitmap served = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(served.getWidth(), served.getHeight());

        // Going back returns to the first activity, which must show the shortened name, the sign
        // and the city, and a pager holding one photo.
        editing.onBackPressed();
        UserApp.await(() -> StartApp.describe(activity).contains("Abcdefghijklmnopqrst"));
        assertTrue(StartApp.describe(activity).contains("金牛座  |  Hangzhou"));
        assertEquals(1, ((UltraViewPager) activity.findViewById(R.id.ultra_viewpager)).getAdapter().getCount());
    }
}
