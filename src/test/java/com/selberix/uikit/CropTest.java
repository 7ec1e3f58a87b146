package com.selberix.uikit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.selberix.uikit.crop.CropDialogActivity;
import com.selberix.uikit.crop.CropPhotoActivity;
import com.selberix.uikit.crop.CropPicker;
import com.selberix.uikit.crop.ResultCallback;
import com.selberix.wegame.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private File image(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void pickerOpensTheCropScreenAndHandsBackTheFile() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        final Bundle[] result = new Bundle[1];
        CropPicker picker = new CropPicker(fragment);
        picker.pick(new ResultCallback() {
            @Override
            public void onResult(Bundle data) {
                result[0] = data;
            }
        });
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CropDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CropDialogActivity.ACTION_PICK_ALBUM, started.getIntExtra(CropDialogActivity.EXTRA_PICK_ACTION, 0));
        assertEquals(1f, started.getFloatExtra(CropDialogActivity.EXTRA_ASPECT, 0), 0f);

        picker.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra(CropDialogActivity.EXTRA_OUTPUT_FILEPATH, "/x/cropped.jpg"));
        assertEquals("/x/cropped.jpg", result[0].getString("output_filepath"));
    }

    @Test
    public void cropScreenSavesTheClipAsJpeg() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class)
                .setData(Uri.fromFile(image(400, 300)))
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out))
                .putExtra("aspect_x", 1f).putExtra("aspect_y", 1f);
        ActivityController<CropPhotoActivity> controller = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup();
        CropPhotoActivity activity = controller.get();
        controller.get().findViewById(R.id.clipSquareIV).getRootView().measure(
                android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        activity.findViewById(R.id.clipSquareIV).getRootView().layout(0, 0, 480, 800);
        activity.findViewById(R.id.btn_done).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(BitmapFactory.decodeFile(out.getPath()));
    }
}
