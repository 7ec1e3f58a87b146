/*
 * Tests WGLottieAnimationView, which loads an animation asset and switches the sign of its speed
 * on playForward and playReverse, and StateLayout, which swaps between content, loading and error
 * views and forwards retry clicks. waitForComposition polls the main looper until the parsed
 * composition arrives or about two seconds pass. The state test installs custom error text, moves
 * through each state and checks which view is visible.
 */
package com.selberix.uikit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.widget.stateview.ErrorView;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.wegame.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LottieAndStateTest {
    /**
     * A fresh resumed activity per test, since JUnit creates a new instance for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The composition is parsed off the main thread and handed back through the main looper. */
    public static void waitForComposition(WGLottieAnimationView view) {
        // Up to 200 rounds of a 10 ms sleep and a looper idle, about 2 seconds; on timeout it
        // returns with no error and the caller's assertNotNull fails instead.
        for (int i = 0; i < 200 && view.getComposition() == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void lottieViewLoadsItsAnimationAndPlaysForwardAndBack() {
        WGLottieAnimationView view = new WGLottieAnimationView(activity);
        view.setAnimation("lottie/pulldown.json");
        waitForComposition(view);
        assertNotNull(view.getComposition());
        // playForward leaves the speed negative and playReverse positive, flipping it when needed.
        view.playForward();
        assertTrue(view.isAnimating());
        assertTrue(view.getSpeed() < 0);
        // A second playForward does not flip the speed back.
        view.playForward();
        assertTrue(view.getSpeed() < 0);
        view.playReverse();
        assertTrue(view.getSpeed() > 0);
        view.cancelAnimation();
        assertFalse(view.isAnimating());
    }

    @Test
    public void stateLayoutShowsStatesAndRetries() {
        StateLayout layout = new StateLayout(activity);
        View content = new View(activity);
        layout.addView(content);
        final int[] retries = new int[1];
        layout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                retries[0]++;
            }
        });
        // Sets text for the error view, read back from key 1; the TipContent holds the tips string
        // and two zeros.
        layout.putStateContent(1, new StateLayout.TipContent(R.string.tips, 0, 0));
        layout.showLoadingState();
        // The loading view is read from key 3.
        assertEquals(View.VISIBLE, layout.getView(3).getVisibility());
        layout.showErrorState();
        ErrorView error = (ErrorView) layout.getView(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Showing the error state hides the child added as content.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals("提示", ((TextView) error.findViewById(R.id.error_title)).getText().toString());
        error.findViewById(R.id.retry_button).performClick();
        // One click gives one retry call.
        assertEquals(1, retries[0]);
        layout.showContentState();
        // Back to the content state, the original child shows again.
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
