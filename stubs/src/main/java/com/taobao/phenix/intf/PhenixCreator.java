// Stand-in for the Phenix image library (outside SDK): one image request. fetch() or into(view) fetches the
// URL on a worker thread (or the disk cache, or a res:// drawable), decodes it, runs the processors and
// hands the bitmap to the listeners and the view on the main thread; the view shows the placeholder meanwhile.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.taobao.pexode.Pexode;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.event.CancelPhenixEvent;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.ProgressPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhenixCreator {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int TAG_KEY = 0x7f7f0001;

    private final Phenix phenix;
    private final String url;
    private int placeholderResId;
    private int errorResId;
    private BitmapProcessor[] processors;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private IPhenixListener<CancelPhenixEvent> cancelListener;
    private IPhenixListener<ProgressPhenixEvent> progressListener;
    private WeakReference<ImageView> target;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    public PhenixCreator placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public PhenixCreator error(int resId) {
        errorResId = resId;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    public PhenixCreator cancelListener(IPhenixListener<CancelPhenixEvent> listener) {
        cancelListener = listener;
        return this;
    }

    /** The listener hears the progress in steps of 1/steps. */
    public PhenixCreator progressListener(int steps, IPhenixListener<ProgressPhenixEvent> listener) {
        // The steps argument is dropped in this stub. progress() posts an event after every read
        // whenever the content length is known, not in steps of 1/steps as the comment above says.
        progressListener = listener;
        return this;
    }

    public void into(ImageView view) {
        target = new WeakReference<>(view);
        view.setTag(TAG_KEY, url);
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        fetch();
    }

    public void fetch() {
        final Context context = phenix.applicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int code = -1;
                try {
                    int resId = SchemeInfo.resId(url);
                    if (resId != 0) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    } else if (url != null && !url.isEmpty()) {
                        bitmap = download();
                    }
                    if (bitmap != null && processors != null) {
                        for (BitmapProcessor processor : processors) {
                            if (processor != null) {
                                bitmap = processor.process(url, SUPPLIER, bitmap);
                            }
                        }
                    }
                } catch (HttpStatusException e) {
                    code = e.code;
                } catch (Exception e) {
                    bitmap = null;
                }
                deliver(context, bitmap, code);
            }
        });
    }

    private Bitmap download() throws IOException {
        DiskCache cache = phenix.diskCache();
        byte[] cached = cache == null ? null : cache.get(url);
        if (cached != null) {
            return Pexode.decode(cached, cached.length);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(connection.getResponseCode());
            }
            int total = connection.getContentLength();
            BytesPool pool = Pexode.getBytesPool();
            byte[] data = pool.acquire(Math.max(total, 16 * 1024));
            int length = 0;
            try (InputStream in = connection.getInputStream()) {
                int n;
                while ((n = in.read(data, length, data.length - length)) > 0) {
                    length += n;
                    if (length == data.length) {
                        byte[] bigger = new byte[data.length * 2];
                        System.arraycopy(data, 0, bigger, 0, length);
                        data = bigger;
                    }
                    if (total > 0) {
                        progress(length / (float) total);
                    }
                }
            }
            Bitmap bitmap = Pexode.decode(data, length);
            if (bitmap != null && cache != null) {
                cache.put(url, data, length);
            }
            pool.release(data);
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }

    private void progress(final float value) {
        if (progressListener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onHappen(new ProgressPhenixEvent(url, value));
                }
            });
        }
    }

    private void deliver(final Context context, final Bitmap bitmap, final int code) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ImageView view = target == null ? null : target.get();
                if (target != null && (view == null || !java.util.Objects.equals(url, view.getTag(TAG_KEY)))) {
                    if (cancelListener != null) {
                        cancelListener.onHappen(new CancelPhenixEvent(url));
                    }
                    return;
                }
                if (bitmap == null) {
                    if (failListener != null) {
                        failListener.onHappen(new FailPhenixEvent(url, code));
                    }
                    if (view != null && errorResId != 0) {
                        view.setImageResource(errorResId);
                    }
                    return;
                }
                ReleasableBitmapDrawable drawable = new ReleasableBitmapDrawable(context.getResources(), bitmap);
                boolean consumed = succListener != null && succListener.onHappen(new SuccPhenixEvent(url, drawable));
                if (view != null && !consumed) {
                    view.setImageDrawable(drawable);
                }
            }
        });
    }

    private static final BitmapProcessor.BitmapSupplier SUPPLIER = new BitmapProcessor.BitmapSupplier() {
        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }
    };

    private static class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
