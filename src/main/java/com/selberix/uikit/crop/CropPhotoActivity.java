/*
 * Lets the user crop an image. onCreate decodes the source Uri from the starting Intent into a
 * downsampled, EXIF-rotated Bitmap and binds it to a ClipSquareImageView, whose viewport takes its
 * ratio from the extras. It then waits for the done or cancel button. Done takes the clipped
 * Bitmap, passes it through resizeBitmap when it exceeds the max_x/max_y bounds, writes it as JPEG
 * to the EXTRA_OUTPUT Uri and returns that Uri with the final width and height. Read or write
 * errors set result code 404 with the Throwable under the error extra, and the activity-owned
 * bitmap is recycled in onDestroy.
 */
package com.selberix.uikit.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selberix.library.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.selberix.wegame.core.R;

public class CropPhotoActivity extends ObservableActivity implements View.OnClickListener {

    /**
     * 图片压缩的最大极限
     */
    private static final int MAX_DECODE_SIZE = 1024;
    private ClipSquareImageView clipImageView;
    /**
     * The decoded, possibly rotated source image; null after a failed load, which makes onCreate
     * finish.
     */
    private Bitmap bitmap;
    // 需要裁剪的图片的URI
    private Uri sourceUri;
    // 裁剪后保存的路径
    private Uri outputUri;
    // 设置图片的宽高比
    private float aspectX;
    private float aspectY;
    /**
     * Bounds for the saved image. saveBitmap resizes only when the clipped width or height exceeds
     * them.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Bound to the thread running onCreate; passed to runWithProgress and used to post the recycle
     * after saving.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_photo_layout);

        // Runs before hideActionBar because that method passes aspectX and aspectY, which are
        // filled in here, to the viewport.
        loadSourceBitmap();
        hideActionBar();

        // A null bitmap means there was no source Uri, or decoding failed or hit a caught error;
        // the activity then closes with whatever result was set.
        if (bitmap == null) {
            finish();
        } else {
            showBitmap();
        }
    }

    /**
     * Finds the clip image view and its viewport, gives the viewport the requested ratio and
     * attaches it to the image view. The done and cancel buttons route to onClick.
     */
    private void hideActionBar() {
        clipImageView = (ClipSquareImageView) findViewById(R.id.clipSquareIV);
        ClipSquareView clipSquareView = (ClipSquareView) findViewById(R.id.clipViewPort);
        if (clipSquareView != null) {
            clipSquareView.setRatio(aspectX, aspectY);
        }
        clipImageView.setClipView(clipSquareView);

        // 完成
        TextView doneBtn = (TextView) findViewById(R.id.btn_done);
        if (doneBtn != null) {
            doneBtn.setOnClickListener(this);
        }
        // 取消
        TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }
    }

    /**
     * Reads options from the extras, then decodes sourceUri in two passes. The first pass reads
     * only the bounds, and the second decodes with an inSampleSize from calculateInSampleSize,
     * measured against MAX_DECODE_SIZE rather than maxWidth/maxHeight.
     */
    private void loadSourceBitmap() {
        // 判断是否有额外传递参数
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            outputUri = bundle.getParcelable(MediaStore.EXTRA_OUTPUT);
            // Bundle.getFloat returns 0 when these keys are missing.
            aspectX = bundle.getFloat("aspect_x");
            aspectY = bundle.getFloat("aspect_y");
            maxWidth = bundle.getInt("max_x", MAX_DECODE_SIZE);
            maxHeight = bundle.getInt("max_y", MAX_DECODE_SIZE);
        }
        sourceUri = intent.getData();

        if (sourceUri != null) {
            InputStream is = null;
            try {
                is = getContentResolver().openInputStream(sourceUri);
                BitmapFactory.Options optionsTemp = new BitmapFactory.Options();
                optionsTemp.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, optionsTemp);

                int widthInSample = optionsTemp.outWidth;
                int heightInSample = optionsTemp.outHeight;
                optionsTemp.inSampleSize = calculateInSampleSize(widthInSample, heightInSample, MAX_DECODE_SIZE, MAX_DECODE_SIZE);
                optionsTemp.inJustDecodeBounds = false;

                // The bounds pass consumed the stream, so it is closed and reopened before the
                // real decode.
                CropUtils.closeQuietly(is);
                is = getContentResolver().openInputStream(sourceUri);

                bitmap = BitmapFactory.decodeStream(is, null, optionsTemp);

                int rotate = 0;
                // -1 marks an unknown orientation. Only the 90, 180 and 270 degree tags lead to a
                // rotation, and an EXIF read failure is logged and leaves the image as decoded.
                int orientation = -1;
                try {
                    ExifInterface exif = new ExifInterface(String.valueOf(CropUtils.getFileFromUri(getContentResolver(), sourceUri)));
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                } catch (IOException e) {
                    Logger.error("ImageCrop#Error reading exif#" + e);
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotate = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotate = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotate = 270;
                }
                if (rotate != 0 && bitmap != null) {
                    // Rotating about the center through createBitmap swaps width and height for 90
                    // and 270 degrees, so a 2000x1500 decode becomes 1500x2000.
                    Matrix matrix = new Matrix();
                    float px = bitmap.getWidth();
                    px = px / 2.0F;
                    float py = bitmap.getHeight();
                    py = py / 2.0F;
                    matrix.setRotate(rotate, px, py);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }
            } catch (IOException e) {
                Logger.error("ImageCrop#Error reading image#" + e);
                setErrorResult(e);
            } catch (OutOfMemoryError e) {
                Logger.error("ImageCrop#OOM reading image# exception:" + e);
                setErrorResult(e);
            } finally {
                CropUtils.closeQuietly(is);
            }
        }

    }

    private void showBitmap() {
        if (isFinishing()) {
            return;
        }
        clipImageView.setImageBitmap(bitmap);
    }

    /**
     * Doubles a power-of-two sample size while half of either dimension, divided by it, is still
     * at least the requested size. For 4000x3000 against 1024x1024, the halves are 2000 and 1500.
     * At 1, 1500 >= 1024, so it becomes 2; at 2, 1000 and 750 are both below 1024, so 2 is
     * returned and the decode is 2000x1500. Images within both bounds get 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight || (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Recycles the activity-owned bitmap; the null check covers a failed load.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * The width and height keys are the ones CropDialogActivity.returnCropResult reads back.
     */
    private void setResultUri(Uri uri, int width, int height) {
        setResult(RESULT_OK,
                new Intent()
                        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .putExtra("width", width)
                        .putExtra("height", height)
        );
    }

    /**
     * Uses result code 404 rather than an OK or canceled code, with the Throwable stored as a
     * Serializable extra named error.
     */
    private void setErrorResult(Throwable throwable) {
        setResult(404,
                new Intent().
                        putExtra("error", throwable)
        );
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // 完成
        if (i == R.id.btn_done) {
            cropAndSave();
        } else if (i == R.id.btn_cancel) {
            finish();
        }
    }

    /**
     * A null clipped bitmap finishes without setting a result. Otherwise saveBitmap runs through
     * CropUtils.runWithProgress with the crop_saving message and this activity's handler.
     */
    private void cropAndSave() {
        final Bitmap cropped = clipImageView.getClippedBitmap();
        if (cropped != null) {
            CropUtils.runWithProgress(this, null, getResources().getString(R.string.crop_saving),
                    new Runnable() {
                        @Override
                        public void run() {
                            saveBitmap(cropped);
                        }
                    }, handler);
        } else {
            finish();
        }
    }

    /**
     * With no outputUri, nothing is written and no result is set. Otherwise an oversize crop goes
     * through resizeBitmap with the original marked for recycling, and the result is compressed as
     * JPEG at quality 100. The EXIF orientation is copied from the source file and the OK result
     * is set with the final size only when an output stream opened without error.
     */
    private void saveBitmap(@NonNull final Bitmap newBitmap) {
        Bitmap b = newBitmap;
        if (outputUri != null) {
            int cropWidth = b.getWidth();
            int cropHeight = b.getHeight();
            if (cropWidth > maxWidth || cropHeight > maxHeight) {
                Rect rect = new Rect(0, 0, maxWidth, maxHeight);
                b = resizeBitmap(b, false, true, rect.width(), rect.height());
            }
            if (b != null) {
                int w = b.getWidth();
                int h = b.getHeight();
                OutputStream outStream = null;
                boolean saved = false;
                try {
                    outStream = getContentResolver().openOutputStream(outputUri);
                    if (outStream != null) {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        saved = true;
                    }
                } catch (IOException | OutOfMemoryError e) {
                    setErrorResult(e);
                    Logger.error("ImageCrop#Cannot open file:" + outputUri + " # " + e);
                } finally {
                    CropUtils.closeQuietly(outStream);
                }
                if (saved) {
                    CropUtils.copyExifOrientation(CropUtils.getFileFromUri(getContentResolver(), sourceUri),
                            CropUtils.getFileFromUri(getContentResolver(), outputUri));
                    setResultUri(outputUri, w, h);
                }
            }
        }

        // b is either the clipped bitmap or its resized copy. It is recycled through the handler,
        // and the activity finishes whether or not the save worked.
        final Bitmap bitmapToRecycle = b;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmapToRecycle != null) {
                    // 释放内存
                    bitmapToRecycle.recycle();
                }
            }
        });
        finish();
    }

    /**
     * 调整图片尺寸
     *
     * @param bitmap        原始图片数据
     * @param isScaleWidth  是否根据宽调整
     * @param isToRecycle   是否需要回收原始图片
     * @param targetLineDip 调整后宽度或者高度Dip值
     * @return 输出调整过后的图片内容
     */
    private Bitmap resizeBitmap(Bitmap bitmap, boolean isScaleWidth, boolean isToRecycle, int targetLineDip, int maxLineDip) {
        // With isScaleWidth false, targetLineDip is the width bound and maxLineDip the height
        // bound. The image is first sized to maxLineDip tall, and if that would be wider than
        // targetLineDip it is scaled to targetLineDip wide instead. For 2000x1500 with bounds
        // 1024x1024, 1024/1500*2000 gives 1365, which is too wide, so the ratio 1024/2000 = 0.512
        // yields 1024x768; 800x1600 gives 512x1024.
        try {
            if (!isScaleWidth) {
                if (maxLineDip != bitmap.getHeight()) {
                    int w = (int) (((float) maxLineDip / bitmap.getHeight()) * bitmap.getWidth());
                    if (w > targetLineDip) {
                        float ratio = (float) targetLineDip / bitmap.getWidth();
                        Bitmap output = Bitmap.createScaledBitmap(bitmap, targetLineDip, (int) (bitmap.getHeight() * ratio),
                                true);
                        if (isToRecycle) {
                            // createScaledBitmap can hand back the source itself when the size is
                            // unchanged, so a ratio of 1 skips recycling.
                            if ((ratio != 1.0f) && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                        return output;
                    }
                    Bitmap output = Bitmap.createScaledBitmap(bitmap, w, maxLineDip, true);
                    if (isToRecycle && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = output;
                }
                return bitmap;
            } else if (targetLineDip != bitmap.getWidth()) {
                Bitmap output = Bitmap.createScaledBitmap(bitmap, targetLineDip,
                        (int) (bitmap.getHeight() * ((float) targetLineDip / bitmap.getWidth())),
                        true);
                if (isToRecycle && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = output;
            }
            // A result taller than maxLineDip is cut to a centered band: 1000x1200 with maxLineDip
            // 600 keeps rows 300 to 899.
            if (bitmap.getHeight() > maxLineDip) {
                int x = 0;
                int w = targetLineDip;
                int y = (bitmap.getHeight() - maxLineDip) / 2;
                int h = maxLineDip;
                Bitmap output = Bitmap.createBitmap(bitmap, x, y, w, h);
                if (isToRecycle && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return output;
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }
}
