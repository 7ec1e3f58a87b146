package com.selberix.wegame.im.plugin.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.SpannableString;

import com.selberix.wegame.im.plugin.emoticon.model.EmoticonTypes;
import com.selberix.wegame.im.plugin.emoticon.view.EmoticonSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmoticonTest {

    @Test
    public void bundledPackageTurnsKnownCodesIntoImageSpans() throws Exception {
        EmoticonManager manager = EmoticonManager.getInstance();
        manager.loadPackages(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 5000;
        while (manager.getPackage(EmoticonTypes.TYPE_SMALL) == null) {
            assertTrue("package not loaded", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        SpannableString text = new SpannableString("hi[smile] [nope]");
        EmoticonUtils.replaceEmoticonsInTypes(RuntimeEnvironment.getApplication(), text, 20, 20);
        EmoticonSpan[] spans = text.getSpans(0, text.length(), EmoticonSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(9, text.getSpanEnd(spans[0]));
        assertTrue(EmoticonUtils.containsEmoticon("[cry]"));
        assertFalse(EmoticonUtils.containsEmoticon("[nope]"));
        // the span draws the unpacked image
        Bitmap image = ((BitmapDrawable) spans[0].getDrawable()).getBitmap();
        assertEquals(32, image.getWidth());
    }
}
