/*
 * Prepares image uploads before they are sent. For JPEG, PNG and BMP tasks it may recompress the
 * file, then records the pixel size of the file the task now points at in the task parameters.
 * shouldIntercept gates the work by suffix. intercept picks at most one compression path from the
 * params, may point the task at the new file, and then measures it.
 */
package com.selberix.library.upload.image;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.selberix.library.upload.UploadInterceptor;
import com.selberix.library.upload.UploadManager;
import com.selberix.library.upload.UploadTask;
import com.selberix.library.util.BitmapUtil;
import com.selberix.uikit.tool.BitmapCompress;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ImageProcessor implements UploadInterceptor {

    /**
     * Created lazily on the first auto-size request and reused by every later call on this
     * instance.
     */
    private BitmapCompress compressor;

    public static final String BUCKET_SIZE_OPT = "image.size_opt";
    public static final String KEY_MAX_SIZE = "image.max_size";
    public static final String KEY_QUALITY = "image.quality";

    public static final String KEY_SIZE = "size";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    public static final String KEY_AUTO_SIZE_OPT = "image.auto_size_opt";

    @Override
    public boolean shouldIntercept(UploadTask task) {
        final String format = task.getFormat();
        // Matching ignores case, so "JPG" or "Png" pass; a null format is never intercepted.
        return format != null && (format.equalsIgnoreCase("jpg")
                || format.equalsIgnoreCase("jpeg")
                || format.equalsIgnoreCase("png")
                || format.equalsIgnoreCase("bmp"));
    }

    @Override
    public void intercept(UploadManager manager, UploadTask task) throws IOException {
        Map<String, String> params = task.getParams();
        String size_opt = params.get(BUCKET_SIZE_OPT);
        String autoSizeOpt = params.get(KEY_AUTO_SIZE_OPT);

        // The key's presence alone selects this path, even with a value of "false", and it takes
        // precedence over the size_opt branch.
        if (autoSizeOpt != null) {
            final String outputDirectory = BitmapUtil.getImageCacheDir(manager.getContext()).getPath();
            if (compressor == null) {
                compressor = new BitmapCompress();
            }
            // A failed compression is swallowed and the task keeps its previous path.
            try {
                File newFile = compressor.compressImage(new File(task.getFilePath()), new File(outputDirectory), Bitmap.CompressFormat.JPEG);
                if (newFile != null) {
                    task.setPath(newFile.getAbsolutePath());
                }
            } catch (IOException e) {
            }
        } else if (size_opt != null && Boolean.parseBoolean(size_opt)) {
            // Defaults of 1080 pixels and quality 60 apply when the params omit them; a
            // non-numeric value makes parseInt throw. The same limit bounds both width and height.
            int maxSize = 1080;
            String sizeStr = params.get(KEY_MAX_SIZE);
            if (sizeStr != null) {
                maxSize = Integer.parseInt(sizeStr);
            }
            String qualityStr = params.get(KEY_QUALITY);
            int quality = 60;
            if (qualityStr != null) {
                quality = Integer.parseInt(qualityStr);
            }
            String newPath = BitmapUtil.compressImage(manager.getContext(), task.getFilePath(), maxSize, maxSize, quality);
            if (newPath != null) {
                task.setPath(newPath);
            }
        }

        final String size = params.get(KEY_SIZE);
        // Dimensions are only filled in when the caller has not already supplied a size.
        if (size == null) {
            Rect outSize = new Rect();
            // Reads task.getPath(), which the branches above update via setPath; for example, 800
            // by 600 is stored as "800x600", "800" and "600".
            BitmapUtil.getImageSize(task.getPath(), outSize);
            params.put(KEY_SIZE, outSize.width() + "x" + outSize.height());
            params.put(KEY_WIDTH, String.valueOf(outSize.width()));
            params.put(KEY_HEIGHT, String.valueOf(outSize.height()));
        }
    }
}
