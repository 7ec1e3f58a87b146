package com.selberix.uikit.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File and Uri helpers of the crop screens: images live as files in the app's crop folder and travel
 * as file:// Uris.
 */
public class CropUtils {

    public static Uri getUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }

    public static String getCropDir(Context context) {
        File base = context.getExternalCacheDir();
        File dir = new File(base != null ? base : context.getCacheDir(), "crop");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where a crop is written when the caller names no output. */
    public static Uri getCroppedUri(Context context) {
        return getUriFromPath(getCropDir(context) + "/cropped.jpg");
    }

    /** The same file on every call, so that the capture can be read back after the camera returns. */
    public static Uri getCameraUri(Context context) {
        return getUriFromPath(getCropDir(context) + "/camera.jpg");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /** Shows a progress dialog while the job runs off the UI thread, and closes it through the handler. */
    public static void runWithProgress(Activity activity, String title, String message, final Runnable job, final Handler handler) {
        final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public static void copyExifOrientation(File source, File destination) {
        if (source == null || destination == null) {
            return;
        }
        try {
            String orientation = new ExifInterface(source.getAbsolutePath()).getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation != null) {
                ExifInterface exif = new ExifInterface(destination.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                exif.saveAttributes();
            }
        } catch (IOException ignore) {
        }
    }

    public static File getFileFromUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? null : new File(path);
            }
        } catch (RuntimeException ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
