/*
 * Checks that the pull-to-refresh header swaps its two Lottie views during a refresh. Once a
 * refresh begins, the pulling view is hidden and the loading one is shown and playing. A reset
 * brings back pulling, and hides and stops loading.
 */
package com.selberix.uikit.widget.ptr.adapter;

import android.app.Activity;
import android.view.View;

import com.selberix.uikit.LottieAndStateTest;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.wegame.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PtrHeaderTest {

    @Test
    public void headerSwapsPullingForLoadingDuringARefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrHeader header = new PtrHeader(activity);
        WGLottieAnimationView loading = new WGLottieAnimationView(activity);
        // The header's own ids are set on hand-made views, which stand in for its inflated layout
        // before onFinishInflate is called.
        loading.setId(R.id.lt_loading);
        WGLottieAnimationView pulling = new WGLottieAnimationView(activity);
        pulling.setId(R.id.lt_pulling);
        header.addView(loading);
        header.addView(pulling);
        header.onFinishInflate();
        // Waits until the loading view has its composition, so there is an animation to play when
        // the refresh begins.
        LottieAndStateTest.waitForComposition(loading);
        header.onUIRefreshBegin(null);
        assertEquals(View.GONE, pulling.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(loading.isAnimating());
        header.onUIReset(null);
        assertEquals(View.VISIBLE, pulling.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(loading.isAnimating());
    }
}
