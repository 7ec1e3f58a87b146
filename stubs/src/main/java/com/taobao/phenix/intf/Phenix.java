// Stand-in for the Phenix image library (outside SDK): the loader's entry; load(url) starts a request.
package com.taobao.phenix.intf;

import android.content.Context;

import java.io.File;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();

    public static class DiskCacheBuilder {
        private DiskCache diskCache;

        public DiskCacheBuilder with(DiskCache cache) {
            diskCache = cache;
            return this;
        }
    }

    public static class BytesPoolBuilder {
        private BytesPool pool;

        public BytesPool build() {
            if (pool == null) {
                pool = new BytesPool();
            }
            return pool;
        }
    }

    private final DiskCacheBuilder diskCacheBuilder = new DiskCacheBuilder();
    private final BytesPoolBuilder bytesPoolBuilder = new BytesPoolBuilder();
    private Context context;

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public Context applicationContext() {
        return context;
    }

    public DiskCacheBuilder diskCacheBuilder() {
        return diskCacheBuilder;
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return bytesPoolBuilder;
    }

    /** Opens the disk cache under the app's cache directory. */
    public void build() {
        if (diskCacheBuilder.diskCache != null && context != null) {
            diskCacheBuilder.diskCache.open(new File(context.getCacheDir(), "phenix"));
        }
    }

    DiskCache diskCache() {
        return diskCacheBuilder.diskCache;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }
}
