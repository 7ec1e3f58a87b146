/*
 * Checks that RequestDispatcher shows a result only in a view whose latest request asked for it.
 * Each request is built for a uid with a tag shown as the placeholder and is bound into a
 * TextView. The loader offers a cache lookup and an async load, and the test completes loads
 * itself through notifyComplete. The main looper is idled so that posted UI work runs before the
 * checks.
 */
package com.selberix.library.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    /**
     * The placeholder shows the tag's text, and a result replaces it.
     */
    private final ViewUpdater<TextView, String, Long> nameUpdater = new ViewUpdater<TextView, String, Long>() {
        @Override
        public void showPlaceholder(TextView view, Object tag) {
            view.setText(String.valueOf(tag));
        }

        @Override
        public void showResult(TextView view, String result) {
            view.setText(result);
        }
    };

    @Test
    public void loadedResultIsShownOnlyInTheLatestViewBoundToIt() {
        final List<Long> loads = new ArrayList<>();
        RequestDispatcher<Long, String> dispatcher = new RequestDispatcher<>(new RequestLoader<Long, String>() {
            @Override
            public String loadFromCache(Long uid, RequestDispatcher<Long, String> dispatcher) {
                return null;
            }

            @Override
            public void loadAsync(Long uid, RequestDispatcher<Long, String> dispatcher) {
                loads.add(uid);
            }
        });
        TextView view = new TextView(RuntimeEnvironment.getApplication());

        new Request2.RequestBuilder<>(dispatcher, nameUpdater).withParam(1L).withTag("...").into(view);
        // The view is rebound before the looper runs, so only uid 2 is ever handed to loadAsync.
        new Request2.RequestBuilder<>(dispatcher, nameUpdater).withParam(2L).withTag("...").into(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Completing uid 1 leaves the view alone because the view is now bound to uid 2.
        dispatcher.notifyComplete(1L, "first");
        dispatcher.notifyComplete(2L, "second");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(2L), loads);
        assertEquals("second", view.getText().toString());
    }

    @Test
    public void cachedResultOfARebindIsNotOverwrittenByTheOlderLoad() {
        RequestDispatcher<Long, String> dispatcher = new RequestDispatcher<>(new RequestLoader<Long, String>() {
            @Override
            public String loadFromCache(Long uid, RequestDispatcher<Long, String> dispatcher) {
                // Only uid 2 is answered from the cache, and uid 1 stays pending.
                return uid == 2L ? "second" : null;
            }

            @Override
            public void loadAsync(Long uid, RequestDispatcher<Long, String> dispatcher) {
            }
        });
        TextView view = new TextView(RuntimeEnvironment.getApplication());

        new Request2.RequestBuilder<>(dispatcher, nameUpdater).withParam(1L).withTag("...").into(view);
        shadowOf(Looper.getMainLooper()).idle();
        // The rebind happens while the load for uid 1 is still open, and the cache answers uid 2
        // at once.
        new Request2.RequestBuilder<>(dispatcher, nameUpdater).withParam(2L).withTag("...").into(view);
        // The older load completes after the rebind and must not overwrite the cached "second".
        dispatcher.notifyComplete(1L, "first");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("second", view.getText().toString());
    }
}
