/*
 * Downscales and re-encodes an image file so the result fits a kilobyte budget derived from its
 * dimensions. compressImage reads the EXIF rotation and the stored size, then picks a target
 * width, height and budget from the aspect ratio and the long side. It returns the input file
 * untouched when that file is already small. Otherwise compressToFile decodes with a power-of-two
 * sample size and rotates the image upright, and saveBitmap writes the encoding that
 * compressToSize chose by walking the qualities array from high to low. The decoded bitmap is
 * recycled inside saveBitmap.
 */
package com.selberix.uikit.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.opengl.GLES10;
import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompress {

    /**
     * 压缩的质量,依次选择。
     */
    final CompressQuality[] qualities = new CompressQuality[]{
            CompressQuality.QUALITY_HIGH,
            CompressQuality.QUALITY_MEDIUM,
            CompressQuality.QUALITY_LOW
    };

    private static int maxTextureSize;

    static {
        int maxSize[] = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        maxTextureSize = Math.max(maxSize[0], 2048);
    }

    /**
     * 压缩的质量
     */
    public enum CompressQuality {
        /**
         * 高质量
         */
        QUALITY_HIGH(80),
        /**
         * 中等质量
         */
        QUALITY_MEDIUM(70),
        /**
         * 低质量
         */
        QUALITY_LOW(60);

        /**
         * Passed as the 0-100 quality argument of Bitmap.compress.
         */
        final int quality;

        CompressQuality(int quality) {
            this.quality = quality;
        }
    }

    private static final int MAX_BITMAP_SIZE = 2048;

    /**
     * 缩放压缩图片。图片足够小时直接返回原始输入图片。
     * @param imagePathFile 原始图片
     * @param tempDirPathFile 输出图片
     * @param format 输出格式
     */
    public File compressImage(@NonNull File imagePathFile, File tempDirPathFile, Bitmap.CompressFormat format) throws IOException {
        String imagePath = imagePathFile.getAbsolutePath();
        int rotation = readExifRotation(imagePath);
        int[] size = readImageSize(imagePath);
        int width = size[0];
        int height = size[1];
        // normal is true for portrait or square stored images; the final call uses it to map the
        // short and long target sides back to width and height.
        boolean normal = true;
        if (width > height) {
            normal = false;
        }
        // Odd sides are rounded up to even before the ratio and targets are computed, e.g. 1079
        // becomes 1080.
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }
        // thumbWidth is the short side and thumbHeight the long side, so for positive sizes scale
        // lies in (0, 1].
        int thumbWidth = width > height ? height : width;
        int thumbHeight = width > height ? width : height;
        double scale = ((double) thumbWidth / thumbHeight);
        // Integer division: a 149.9 KB file counts as 149 KB.
        long size_kb = imagePathFile.length() / 1024;
        double quality;
        // Aspect between 9:16 and square. Example: a 3000x4000 file gives scale 0.75 and a long
        // side of 4000, so the target is 1500x2000 and the budget is 1500*2000/(2560*2560)*300,
        // about 137 KB.
        if (scale <= 1 && scale > 0.5625) {
            // Below 1664 on the long side the dimensions are kept, and only files under 150 KB
            // skip compression. E.g. 1080x1440 at 300 KB gets a budget of 1440*1080/1664^2*150,
            // about 84, which is raised to 100 below.
            if (thumbHeight < 1664) {
                if (size_kb < 150) {
                    return imagePathFile;
                }
                width = thumbWidth;
                height = thumbHeight;
                quality = thumbHeight * thumbWidth / (1664.0 * 1664.0);
                quality = quality * 150;
            } else if (thumbHeight >= 1664 && thumbHeight < 4990) {
                width = thumbWidth / 2;
                height = thumbHeight / 2;
                quality = width * height / (2560.0 * 2560.0);
                quality = quality * 300;
            } else if (thumbHeight >= 4990 && thumbHeight < 10240) {
                width = thumbWidth / 4;
                height = thumbHeight / 4;
                quality = width * height / (2560.0 * 2560.0);
                quality = quality * 300;
            } else {
                // Long sides of 10240 and up are divided by long/1280, e.g. 12800 gives a divisor
                // of 10 and a long side of 1280.
                int multiple = thumbHeight / 1280 == 0 ? 1 : thumbHeight / 1280;
                width = thumbWidth / multiple;
                height = thumbHeight / multiple;
                quality = width * height / (2560.0 * 2560.0);
                quality = quality * 300;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            if (thumbHeight < 1280 && size_kb < 200) {
                return imagePathFile;
            }
            int multiple = thumbHeight / 1280 == 0 ? 1 : thumbHeight / 1280;
            width = thumbWidth / multiple;
            height = thumbHeight / multiple;
            quality = width * height / (2560.0 * 1440.0);
            quality = quality * 400;
        } else {
            // Narrower than 1:2. Here thumbHeight/(1280/scale) equals the short side over 1280,
            // rounded up. E.g. 1000x3000 gives divisor 1, so no resize, and a budget of
            // 3000000/(1280*3840)*500, about 305 KB. This branch never returns the input
            // unchanged.
            int multiple = (int) Math.ceil(thumbHeight / (1280.0 / scale));
            width = thumbWidth / multiple;
            height = thumbHeight / multiple;
            quality = width * height / (1280.0 * (1280.0 / scale));
            quality = quality * 500;
        }
        // Every budget has a floor of 100 KB.
        if (quality < 100) {
            quality = 100;
        }
        // Portrait images pass (short, long) as the bounds and landscape ones pass (long, short),
        // so the bounds match the stored orientation; rotation is applied only after decoding.
        imagePathFile = compressToFile(imagePath, tempDirPathFile.getAbsolutePath(), !normal ? height : width, normal ? height : width, rotation, (long) quality, format);
        return imagePathFile;
    }

    /**
     * 读图片的长宽
     *
     * @return w = size[0], h = size[1]
     */
    public static int[] readImageSize(String imagePath) {
        // inJustDecodeBounds fills only outWidth and outHeight, so no pixel memory is allocated.
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    /**
     * Doubles the sample size until both sides fit the bounds. E.g. 3000x4000 into 1500x2000 uses
     * 2, but a 3000 side into 1400 needs 4 and yields 750, so the result can fall well under the
     * bounds.
     */
    private Bitmap decodeSampledBitmap(String pathName, int screenWidth, int screenHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;
        while (height / sampleSize > screenHeight || width / sampleSize > screenWidth) {
            sampleSize = sampleSize * 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * 读取图片旋转角
     */
    private int readExifRotation(String path) throws IOException {
        // The ExifInterface constructor throws IOException for an unreadable file, and that
        // exception propagates out of compressImage.
        ExifInterface exifInterface = new ExifInterface(path);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int rotation = 0;
        // Only the three pure rotations are mapped; any other orientation value, or a missing tag,
        // gives 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                break;
        }
        return rotation;
    }

    private File compressToFile(String pathName, String tempPath, int screenWidth, int screenHeight, int rotation, long maxSize, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = decodeSampledBitmap(pathName, screenWidth, screenHeight);
        if (rotation != 0) {
            Bitmap rotated = rotateBitmap(rotation, bitmap);
            // createBitmap may return the same instance, so the source is recycled only when it is
            // a different object, which keeps the bitmap in use valid.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return saveBitmap(tempPath, bitmap, maxSize, format);
    }

    private static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // filter set to true smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private File saveBitmap(String dir, Bitmap bitmap, long maxSize, Bitmap.CompressFormat format) throws IOException {
        File result = null;
        do {
            // dir is the full output file path, and its parent is everything before the last '/',
            // so the path must contain a slash.
            File dirFile = new File(dir.substring(0, dir.lastIndexOf("/")));
            boolean isDirExist = dirFile.exists();
            // If the parent cannot be created, break leaves the do/while(false) block and null is
            // returned.
            if (!isDirExist) {
                boolean sdDir = dirFile.mkdirs();
                if (!sdDir) {
                    break;
                }
            }
            // The initial capacity is one byte per pixel; it only sizes the buffer.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight());
            compressToSize(bitmap, maxSize, format, baos);

            FileOutputStream fos = null;
            try {
                // The bitmap is recycled once its encoded bytes are in memory, before the file is
                // opened.
                bitmap.recycle();
                fos = new FileOutputStream(dir);
                baos.writeTo(fos);
                baos.close();
            } catch (IOException e) {
                // An IOException from opening or writing propagates after finally has closed the
                // stream.
                throw e;
            } catch (Exception ignored) {

            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
            result = new File(dir);
        } while (false);
        return result;
    }

    private void compressToSize(Bitmap bitmap, long maxSize, Bitmap.CompressFormat format, ByteArrayOutputStream baos) {
        // Quality 100 is tried first. If that exceeds maxSize KB, each entry of qualities is tried
        // in turn; the first that fits is kept, or the last (60) if none fits. For PNG the quality
        // argument is ignored, so every pass gives the same size.
        bitmap.compress(format, 100, baos);
        if (baos.size() / 1024 > maxSize) {
            for (int i = 0; i < qualities.length; i++) {
                if (baos.size() > 0) {
                    baos.reset();
                }
                bitmap.compress(format, qualities[i].quality, baos);
                // Compares whole kilobytes, so 137.9 KB passes a 137 KB budget.
                if (baos.size() / 1024 <= maxSize) {
                    break;
                }
            }
        }
    }
}
