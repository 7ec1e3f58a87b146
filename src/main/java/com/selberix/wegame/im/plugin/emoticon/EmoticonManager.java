/*
 * Keeps the loaded emoticon packages keyed by type and turns emoticon image URLs into drawables
 * through two levels of cache. loadPackages fills the package map from the loader's callback, and
 * requestPackageList and getPackage read it back. getDrawable tries the drawable cache, then the
 * bitmap cache, then decodes the file named by the URL, storing each result in its cache. Cache
 * values are soft references, so a lookup that finds a collected or recycled image drops the entry
 * and reports a miss. clearAll and trimCache shrink these caches.
 */
package com.selberix.wegame.im.plugin.emoticon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonLoader;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonPackage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class EmoticonManager {

    private static final String TAG = "EmoticonManager";

    private static final boolean DEBUG = false;

    /**
     * LruCache counts entries here, not bytes, because sizeOf is not overridden: at most 128
     * bitmaps are kept, and the drawable cache below holds at most 64.
     */
    private static final int BITMAP_CACHE_SIZE = 128;
    private static final String FILE_URL_PREFIX = "file://";


    /**
     * Number of bitmap entries that trimCache keeps, the most recently used ones.
     */
    private static final int TRIM_BITMAP_CACHE_SIZE = 84;

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the lock once the
     * instance exists, the second test inside the lock stops two racing threads from each creating
     * one, and the volatile field makes the constructed object visible to other threads.
     */
    public static EmoticonManager getInstance() {
        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManager();
                }
            }
        }
        return instance;
    }


    private static volatile EmoticonManager instance = null;

    private EmoticonLoader loader = new EmoticonLoader();

    /**
     * Keyed by package type, so a package reported with a type already present replaces the
     * earlier one.
     */
    private SparseArray<EmoticonPackage> packages = new SparseArray<>();

    private final LruCache<String, SoftReference<Bitmap>> bitmapCache = new LruCache<>(BITMAP_CACHE_SIZE);
    private final LruCache<String, SoftReference<BitmapDrawable>> drawableCache = new LruCache<>(64);

    private EmoticonManager() {
    }

    public void loadPackages(Context context) {
        // Loader errors are ignored and leave the packages as they were.
        loader.loadEmoticons(context, new ErrorCallback<EmoticonPackage>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onResult(EmoticonPackage result) {
                packages.put(result.getType(), result);
            }
        });
    }

    /**
     * The callback runs synchronously with a fresh list in ascending type order; the list is empty
     * until packages have been loaded.
     */
    public void requestPackageList(ErrorCallback<List<EmoticonPackage>> callback) {
        List<EmoticonPackage> result = new ArrayList<>(packages.size());
        for (int i = 0; i < packages.size(); i++) {
            result.add(packages.valueAt(i));
        }
        callback.onResult(result);
    }

    /**
     * Returns null for a type with no loaded package; EmoticonUtils treats that as no match.
     */
    public EmoticonPackage getPackage(int type) {
        return packages.get(type);
    }

    public Drawable getDrawable(Context context, String url) {
        BitmapDrawable bitmapDrawable = getCachedDrawable(url);
        if (null == bitmapDrawable) {
            Resources res = context.getResources();
            Bitmap bmp = getCachedBitmap(url);
            if (null == bmp) {
                bmp = decodeBitmap(context, url.substring(FILE_URL_PREFIX.length()));
                // A failed decode still stores a reference to null; the next getCachedBitmap sees
                // the null and removes the entry, so the decode is tried again.
                cacheBitmap(url, bmp);
            }
            if (null != bmp) {
                bitmapDrawable = new BitmapDrawable(res, bmp);
                cacheDrawable(url, bitmapDrawable);
            } else {
                // On failure an empty drawable is returned and not cached.
                bitmapDrawable = new BitmapDrawable(res);
            }
        }
        return bitmapDrawable;
    }

    private BitmapDrawable getCachedDrawable(String uri) {
        BitmapDrawable ret = null;
        if (TextUtils.isEmpty(uri)) {
            ret = null;
        } else {
            SoftReference<BitmapDrawable> ref = drawableCache.get(uri);
            if (ref != null && ref.get() != null) {
                ret = ref.get();
            }

            // drop entries whose drawable was collected or recycled
            if (ret == null || ret.getBitmap().isRecycled()) {
                ret = null;
                if (ref != null) {
                    ref.clear();
                }
                // Also runs when nothing was cached, where removing the absent key does nothing.
                drawableCache.remove(uri);
            }
        }
        return ret;
    }

    private Bitmap getCachedBitmap(String uri) {
        Bitmap ret = null;
        if (TextUtils.isEmpty(uri)) {
            ret = null;
        } else {
            SoftReference<Bitmap> ref = bitmapCache.get(uri);
            if (ref != null && ref.get() != null) {
                ret = ref.get();
            }
            // drop entries whose bitmap was collected or recycled
            if (ret == null || ret.isRecycled()) {
                ret = null;
                if (ref != null) {
                    ref.clear();
                }
                bitmapCache.remove(uri);
            }
        }
        return ret;
    }

    private void cacheDrawable(String uri, BitmapDrawable drawable) {
        if (!TextUtils.isEmpty(uri)) {
            SoftReference<BitmapDrawable> ref = new SoftReference<>(drawable);
            drawableCache.put(uri, ref);
        }
    }

    private void cacheBitmap(String uri, Bitmap drawable) {
        if (!TextUtils.isEmpty(uri)) {
            SoftReference<Bitmap> ref = new SoftReference<>(drawable);
            bitmapCache.put(uri, ref);
        }
    }

    /**
     * Decodes with RGB_565, two bytes per pixel and no alpha channel, half the memory of
     * ARGB_8888. IO errors and OutOfMemoryError are logged and yield null, and the stream is
     * closed in every case.
     */
    protected Bitmap decodeBitmap(Context context, String path) {
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

        } catch (final IOException | OutOfMemoryError e) {

            Logger.warn(e);

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.warn(e);
            }
        }
        return bitmap;
    }


    /**
     * Empties both caches and forgets all packages, so loadPackages must run again before any
     * lookup finds a package.
     */
    public void clearAll() {
        drawableCache.evictAll();
        bitmapCache.evictAll();
        if (packages.size() > 0) {
            packages.clear();
        }
    }

    /**
     * Drops every drawable but keeps up to 84 of the most recently used bitmaps, which getDrawable
     * can wrap into new drawables without decoding again.
     */
    public void trimCache() {
        drawableCache.evictAll();
        bitmapCache.trimToSize(TRIM_BITMAP_CACHE_SIZE);
    }
}
