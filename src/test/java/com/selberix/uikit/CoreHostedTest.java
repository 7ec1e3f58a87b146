/*
 * Tests screens and helpers that need WegameCore, started before each test with a proxy host that
 * answers only the app info and the image loader. The loader proxy records each call's name and
 * trailing arguments into loads, so the display test can compare the exact calls against a list.
 * The crop tests drive CropDialogActivity and CropPhotoActivity through Robolectric's shadow
 * results, with a blank JPEG written to the cache dir as the photo. Gallery serves that same file
 * as a content Uri. The static core instance is cleared by reflection before and after every test
 * so no host carries over.
 */
package com.selberix.uikit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.selberix.uikit.activity.FullScreenActivity;
import com.selberix.uikit.crop.ClipSquareView;
import com.selberix.uikit.crop.CropDialogActivity;
import com.selberix.uikit.crop.CropPhotoActivity;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.R;
import com.selberix.wegame.core.WegameConfig;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.WegameHost;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens and helpers that run on WegameCore, set up with a host whose image loader records calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreHostedTest {
    /**
     * One entry per loader call: the method name followed by the list of its arguments after the
     * first two, as List.toString prints it, e.g. "displayImage[" + the img_def id + "]".
     */
    private final List<String> loads = new ArrayList<>();

    /**
     * Nulls the private static "instance" field of WegameCore so the next setup starts from an
     * empty core in this test or in another test class.
     */
    private static void resetCore() throws Exception {
        Field field = WegameCore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDownCore() throws Exception {
        // Runs after every test so the recording host does not stay installed once this class is
        // done.
        resetCore();
    }

    @Before
    public void setUpCore() throws Exception {
        resetCore();
        // Proxy.newProxyInstance works only with interfaces, so this relies on AbsImageLoader
        // being one.
        final AbsImageLoader loader = (AbsImageLoader) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AbsImageLoader.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // subList(2, ...) drops the first two arguments and throws if a call has
                        // fewer than two, so every loader method reached here must take at least
                        // two.
                        loads.add(method.getName() + Arrays.asList(args).subList(2, args.length));
                        // Returning null is fine for void methods; a loader method with a
                        // primitive return type would make the proxy throw NullPointerException.
                        return null;
                    }
                });
        // Only app info is set; the host hands this config back from getAppInfo.
        final WegameConfig config = WegameConfig.builder()
                .withAppInfo(new WegameConfig.AppInfo2("1", 1, "1.0", "1", "test")).build();
        WegameHost host = (WegameHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WegameHost.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getAppInfo")) {
                            return config;
                        }
                        // Every other host method answers null, so code under test that needs more
                        // from the host would fail here.
                        return method.getName().equals("getImageLoader") ? loader : null;
                    }
                });
        WegameCore.setup(RuntimeEnvironment.getApplication(), host, false);
    }

    /**
     * Writes a blank width by height ARGB bitmap as JPEG at quality 90 to cacheDir/source.jpg,
     * replacing any earlier file; Gallery.photo points at the same path.
     */
    private File image(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void displayCallsReachTheHostLoader() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The four calls map in order to the four expected entries below: display with no radius
        // becomes displayImage with img_def, a radius of 8 adds 8.0 and 17, the explicit call
        // passes its own default, 7 and -1 through, and displayCircle becomes displayImageAsync
        // with the circle shape.
        ImageHelper.display("u", view);
        ImageHelper.display("u", view, 8f);
        ImageHelper.display("u", view, R.drawable.imge_circle_def_shape, 7, -1);
        ImageHelper.displayCircle("u", view);
        assertEquals(Arrays.asList(
                "displayImage[" + R.drawable.img_def + "]",
                "displayImageWithRadius[" + R.drawable.img_def + ", 8.0, 17]",
                "displayImageWithRadius[" + R.drawable.imge_circle_def_shape + ", 7.0, -1]",
                "displayImageAsync[" + R.drawable.imge_circle_def_shape + "]"), loads);
    }

    @Test
    public void albumPickGoesThroughTheCropAndReturnsItsOutput() throws Exception {
        // Storage permissions are granted before the activity starts, since the test expects the
        // album pick to be started already during setup.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri output = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropDialogActivity.class)
                .putExtra(CropDialogActivity.EXTRA_PICK_ACTION, CropDialogActivity.ACTION_PICK_ALBUM)
                .putExtra(CropDialogActivity.EXTRA_ASPECT, 1f)
                .putExtra(MediaStore.EXTRA_OUTPUT, output);
        // setup() runs create, start and resume, after which the shadow holds the pick intent.
        CropDialogActivity activity = Robolectric.buildActivity(CropDialogActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri source = Uri.fromFile(image(300, 200));
        // Feeds the album result back; the activity is expected to start CropPhotoActivity with
        // request code 6709, the picked Uri as data and the 1f aspect as the aspect_x extra.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(source));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropPhotoActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(6709, crop.requestCode);
        assertEquals(source, crop.intent.getData());
        assertEquals(1f, crop.intent.getFloatExtra("aspect_x", 0), 0f);

        // The crop result carries the output Uri and a 200 by 200 size; the dialog activity is
        // expected to finish with RESULT_OK, the Uri's file path and the width.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra("width", 200).putExtra("height", 200));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(output.getPath(), shadow.getResultIntent().getStringExtra(CropDialogActivity.EXTRA_OUTPUT_FILEPATH));
        assertEquals(200, shadow.getResultIntent().getIntExtra(CropDialogActivity.EXTRA_OUTPUT_WIDTH, 0));
    }

    /** The gallery hands back a content Uri; the photo is still turned as its EXIF says. */
    @Test
    public void aContentUriPhotoIsTurnedByItsExif() throws Exception {
        File file = image(300, 200);
        ExifInterface exif = new ExifInterface(file.getPath());
        // Marks the 300 by 200 photo as rotated 90 degrees, so the view should show it as 200 wide
        // and 300 tall.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Registers Gallery under test.gallery; any path under that authority resolves to the same
        // single photo.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class)
                .setData(Uri.parse("content://test.gallery/images/1"));
        CropPhotoActivity activity = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().get();
        // Reads the bitmap actually set on the clip image view after setup has loaded and rotated
        // it.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.clipSquareIV)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(300, shown.getHeight());
    }

    /** On a landscape view the frame takes the height and its width follows the 3:4 ratio, centred. */
    @Test
    public void landscapeClipFrameFitsTheHeight() {
        // Frame ratio 3:4 and no attribute set.
        ClipSquareView clip = new ClipSquareView(RuntimeEnvironment.getApplication(), 3, 4, null);
        clip.layout(0, 0, 400, 300);
        // The frame is drawn once at the laid-out 400 by 300 size before its rect is read.
        clip.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        // Height 300 gives a frame from 2 to 298, 296 tall, so width is 296 * 3 / 4 = 222;
        // centring in 400 puts the left edge at (400 - 222) / 2 = 89 and the right at 311.
        assertEquals(new RectF(89, 2, 311, 298), clip.getClipViewRectF());
    }

    /** A gallery of one photo, the cache's source.jpg, with its file path in the DATA column as MediaStore gives it. */
    public static class Gallery extends ContentProvider {
        /**
         * Same path that image() writes, so a test must call image() before the provider is read.
         */
        private File photo() {
            return new File(getContext().getCacheDir(), "source.jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query returns one row with the
            // file path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo().getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens read-only whatever mode the caller asks for.
            return ParcelFileDescriptor.open(photo(), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The write operations do nothing; the provider only serves reads.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fullScreenActivityHidesTheSystemBars() {
        Activity activity = Robolectric.buildActivity(FullScreenActivity.class).setup().get();
        // Both bits are checked separately, so hiding only one of the bars fails the test.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }
}
