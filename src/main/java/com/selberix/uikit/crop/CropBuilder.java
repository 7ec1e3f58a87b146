package com.selberix.uikit.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts CropPhotoActivity on a source image under request code 6709, with the output Uri, the
 * aspect ratio and the largest size in the extras that CropPhotoActivity reads.
 */
public class CropBuilder {
    public static final int REQUEST_CROP = 6709;
    private final Intent intent = new Intent();

    public CropBuilder(Uri source) {
        intent.setData(source);
    }

    public CropBuilder setOutputUri(Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public CropBuilder setMaxSize(int width, int height) {
        intent.putExtra("max_x", width);
        intent.putExtra("max_y", height);
        return this;
    }

    public CropBuilder setAspectRatio(float x, float y) {
        intent.putExtra("aspect_x", x);
        intent.putExtra("aspect_y", y);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, CropPhotoActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
