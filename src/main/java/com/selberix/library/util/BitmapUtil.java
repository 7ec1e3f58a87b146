package com.selberix.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.selberix.library.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers: size probing, compression into the image cache, scaling and rounding.
 */
public final class BitmapUtil {

    public enum ScaleType {
        /**
         * Fills the target size keeping the aspect ratio, centred horizontally and cut at the
         * bottom.
         */
        FIT_TOP
    }

    private BitmapUtil() {
    }

    public static File getImageCacheDir(Context context) {
        return FileUtil.getTempSubDir(context, "image");
    }

    /**
     * Reads the image's width and height into out without decoding its pixels; out is left
     * empty when the file cannot be read as an image.
     */
    public static void getImageSize(String path, Rect out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            out.set(0, 0, options.outWidth, options.outHeight);
        } else {
            out.setEmpty();
        }
    }

    /**
     * Scales the image down to fit within maxWidth x maxHeight and writes it as a JPEG of the
     * given quality into the image cache. Returns the new file's path, or null on failure.
     */
    public static String compressImage(Context context, String path, int maxWidth, int maxHeight, int quality) {
        Rect size = new Rect();
        getImageSize(path, size);
        if (size.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size.width() / (options.inSampleSize * 2) >= maxWidth && size.height() / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float ratio = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = ratio < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true) : bitmap;
        File out = new File(getImageCacheDir(context), "compress_" + System.currentTimeMillis() + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                return null;
            }
            return out.getPath();
        } catch (Exception e) {
            Logger.warn(e);
            return null;
        } finally {
            FileUtil.closeQuietly(stream);
            if (scaled != bitmap) {
                recycle(scaled);
            }
            recycle(bitmap);
        }
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleType scaleType) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        float ratio = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        matrix.postTranslate((width - bitmap.getWidth() * ratio) / 2f, 0);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
