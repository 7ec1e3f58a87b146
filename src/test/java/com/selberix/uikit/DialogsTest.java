/*
 * Tests the dialog helpers on a plain Robolectric activity: a custom alert built with one button,
 * a DialogQueue that shows dialogs one at a time, a ListDialog that reports the tapped row and
 * then closes, and a PopupMenu that hands the tapped item to its listener. Each test reads the
 * shown window through its decor view or Robolectric's latest dialog or popup and clicks rows
 * directly. Where a step is posted to the main looper, the test idles the looper before asserting.
 */
package com.selberix.uikit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.dialog.DialogQueue;
import com.selberix.uikit.dialog2.ListDialog;
import com.selberix.uikit.dialog2.PopupMenu;
import com.selberix.wegame.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh, resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customAlertShowsTitleMessageAndOnlyTheGivenButtons() {
        final List<Integer> clicked = new ArrayList<>();
        // Only a positive button is set; the test expects the unused button slot to be hidden and
        // the positive one to sit in tv_btn_3.
        AlertDialogWrapper dialog = new AlertDialogWrapper.Builder(activity)
                .setTitle(R.string.tips)
                .setMessage("body")
                .setPositiveButton(R.string.confirm, (d, which) -> clicked.add(which))
                .buildCustomAndShow();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // Expected to equal the literal text of R.string.tips in the default resources.
        assertEquals("提示", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("body", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tv_btn_1).getVisibility());
        root.findViewById(R.id.tv_btn_3).performClick();
        // The click listener gets BUTTON_POSITIVE as which, not the view id.
        assertEquals(Arrays.asList(android.content.DialogInterface.BUTTON_POSITIVE), clicked);
    }

    @Test
    public void queuedDialogShowsAfterTheFirstCloses() {
        // buildCustomLayout builds without showing, leaving the queue to decide when each dialog
        // appears.
        AlertDialogWrapper first = new AlertDialogWrapper.Builder(activity).setMessage("1").buildCustomLayout();
        AlertDialogWrapper second = new AlertDialogWrapper.Builder(activity).setMessage("2").buildCustomLayout();
        DialogQueue.getInstance().enqueue(first);
        DialogQueue.getInstance().enqueue(second);
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());
        first.dismiss();
        // The hand-off to the next dialog is checked only after the main looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(second.isShowing());
        second.dismiss();
        ShadowLooper.idleMainLooper();
        // DialogQueue is a process-wide singleton; its package-visible queue must be empty after
        // both closes or the next test would inherit entries.
        assertTrue(DialogQueue.getInstance().queue.isEmpty());
    }

    @Test
    public void listDialogTellsTheItemThenCloses() {
        final List<String> events = new ArrayList<>();
        ListDialog dialog = new ListDialog.ListDialogBuilder(activity)
                .addListItem(new ListDialog.ListItem(0, "camera", (d, item) -> events.add("item" + item.id)))
                .addListItem(new ListDialog.ListItem(1, "album", (d, item) -> events.add("item" + item.id)))
                .setDismissListener(d -> events.add("dismissed"))
                .create();
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Rows are expected as children of the content frame's first child, in the order they were
        // added.
        ViewGroup list = (ViewGroup) shown.findViewById(android.R.id.content);
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        assertEquals("album", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The item callback must run before the dismiss listener.
        assertEquals(Arrays.asList("item1", "dismissed"), events);
        assertFalse(shown.isShowing());
    }

    @Test
    public void popupMenuHandsTheTappedItemToTheListener() {
        final List<Integer> ids = new ArrayList<>();
        View anchor = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(anchor);
        PopupMenu menu = new PopupMenu(activity, Arrays.asList(new PopupMenu.MenuItem(7, "report"), new PopupMenu.MenuItem(9, "delete")),
                (PopupWindow window, PopupMenu.MenuItem item) -> {
                    ids.add(item.id);
                    window.dismiss();
                });
        menu.showAtTopRight(anchor);
        // The popup is found through the application shadow, not through the menu object.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ((ViewGroup) window.getContentView()).getChildAt(1).performClick();
        assertEquals(Arrays.asList(9), ids);
        assertFalse(window.isShowing());
    }
}
