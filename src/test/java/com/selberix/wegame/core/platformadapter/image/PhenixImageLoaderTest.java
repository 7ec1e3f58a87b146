/*
 * Serves a generated PNG from a local JDK HTTP server and points the image loader at it, checking
 * both the view path and the callback path. @Before starts a fresh server on a system-chosen port,
 * @After stops it, and each test builds its own loader. Loading is asynchronous, so both tests
 * poll: they sleep and idle the main looper until a result arrives or 800 rounds of 20 ms, about
 * 16 seconds, have passed.
 */
package com.selberix.wegame.core.platformadapter.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.selberix.wegame.core.platformadapter.image.phenix.PhenixImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** A network image reaches its view through the host's image loader, the placeholder showing meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class PhenixImageLoaderTest {
    private HttpServer http;
    private String base;

    @Before
    public void serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 30x20 RGB image encoded as PNG, so the size checks later can tell the decoded
        // bitmap apart from the placeholder.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the OS pick a free port. The actual port is read back into base after start.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // Only paths ending in /a.png get the image. Any other path gets 404 with length -1,
            // which the JDK server treats as a response with no body.
            boolean found = exchange.getRequestURI().getPath().endsWith("/a.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(bytes);
            }
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stop() {
        http.stop(0);
    }

    /**
     * Polls until whether the drawable is a BitmapDrawable matches loaded. It never fails on
     * timeout, leaving that to the caller's asserts.
     */
    private static void await(ImageView view, boolean loaded) throws InterruptedException {
        for (int i = 0; i < 800 && (view.getDrawable() instanceof BitmapDrawable) != loaded; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void networkImageReplacesThePlaceholder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AbsImageLoader loader = new PhenixImageLoader();
        loader.init(app);
        ImageView view = loader.createImageView(app, null);

        loader.displayImage(base + "/a.png", view, android.R.drawable.btn_default);
        // Right after displayImage, before any looper idle, the view already shows the placeholder
        // resource.
        assertEquals(android.R.drawable.btn_default, shadowOf(view.getDrawable()).getCreatedFromResId());

        await(view, true);
        BitmapDrawable image = (BitmapDrawable) view.getDrawable();
        // 30x20 matches the PNG the server sends, proving the bitmap came over the network.
        assertEquals(30, image.getBitmap().getWidth());
        assertEquals(20, image.getBitmap().getHeight());
    }

    @Test
    public void missingImageReachesTheCallbackAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AbsImageLoader loader = new PhenixImageLoader();
        loader.init(app);
        final AtomicReference<String> result = new AtomicReference<>();
        loader.loadImageWithCallback(app, base + "/missing.png", new BitmapLoadCallback() {
            public void onStart(String url) {
            }

            public void onSuccess(String url, Bitmap bitmap) {
                result.set("success");
            }

            public void onError(String url, Throwable e) {
                result.set("error " + e.getMessage());
            }

            public void onCancel(String url) {
                result.set("cancel");
            }
        });
        // Waits on the callback result instead of a view. It stays null until onSuccess, onError
        // or onCancel sets it.
        for (int i = 0; i < 800 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server's 404 arrives as an error whose message carries the status code in brackets.
        assertEquals("error Phenix: [404] load image fail.", result.get());
    }
}
