/*
 * Gives the current user two profile photos in the server store, opens the profile and taps the
 * photo in view to open the image gallery. It then checks that the gallery holds both photos and
 * that a synthetic right-to-left swipe moves it from the first photo to the second. The swipe is
 * built from raw MotionEvents dispatched to the ViewPager, so it goes through the pager's own drag
 * handling.
 */
package com.selberix.wegame.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.image.ImageGalleryFragment;
import com.selberix.wegame.im.ImApp;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J36) The image gallery, opened from a photo of the profile, pages through the photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscApp.class)
public class ImageGalleryTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void galleryFromAProfilePhotoPagesThroughThePhotos() throws Exception {
        // The photo list is written before profile() starts the app, so the profile page loads
        // both entries.
        ImApp.server.store.find("users", "uid", ImApp.ME).put("photoList",
                JSONObject.parseArray("[{index:0,photoUrl:'http://127.0.0.1/a.png'},{index:1,photoUrl:'http://127.0.0.1/b.png'}]"));
        Activity page = MiscApp.profile();
        ViewPager photos = ((UltraViewPager) page.findViewById(R.id.ultra_viewpager)).getViewPager();
        // A ViewPager's children are not kept in page order and include neighbouring pages, so the
        // child whose left edge equals the scroll offset is the one shown; at scroll 0 that is the
        // first photo.
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).getLeft() == photos.getScrollX()) {
                photos.getChildAt(i).performClick(); // the photo in view, the first
            }
        }
        ImApp.await(() -> StartApp.topFragment(page) instanceof ImageGalleryFragment);

        ViewPager gallery = page.findViewById(R.id.gallery_container_vp);
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(0, gallery.getCurrentItem());
        // a finger swipes right to left across the gallery: the next photo
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        float y = gallery.getHeight() / 2f;
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, gallery.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves 10 ms apart step x down from 80% to 10% of the width (i=1 gives 0.8, i=8
            // gives 0.1), a drag of more than half a page.
            gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, gallery.getWidth() * (0.9f - i * 0.1f), y, 0));
        }
        // Lifting the finger at 90 ms ends the drag, and the pager is expected to settle on item
        // 1.
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, gallery.getWidth() * 0.1f, y, 0));
        assertEquals(1, gallery.getCurrentItem());
    }
}
