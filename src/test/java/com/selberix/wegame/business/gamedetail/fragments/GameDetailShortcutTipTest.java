/*
 * Sets game 1's detail-visit counter in the game preferences to 2, opens game 1 through GameProxy,
 * builds the GameActivity from the intent that started and lets 300 ms of main-looper time pass.
 * It then collects the text of every TextView in the window to find the shortcut tip string, and
 * checks the counter has risen to 3, so this visit counted as the third.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberix.wegame.R;
import com.selberix.wegame.TestWegameApplication;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.business.playstation.GameProxy;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.StartGameParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** On the third visit of a game's detail page its tool bar floats the add-to-desktop tip over the icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWegameApplication.class)
public class GameDetailShortcutTipTest {

    @After
    public void tearDown() {
        TestWegameApplication.reset();
    }

    /**
     * Depth-first walk that appends the text of each TextView under view, in child order; a
     * TextView is not descended into, and views that are neither add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void thirdVisitFloatsTheShortcutTipOnTheToolBar() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the count synchronously before the game opens, so the detail page reads 2
        // and this visit makes it 3.
        WegameCore.getInstance().getUserPreferences("game").edit().putInt("game_detail_show_time-1", 2).commit();
        StartGameParams params = new StartGameParams(1, "", 10001L);
        params.setSeason(1);
        GameProxy.openGame(new GameStartEvent(app, params, true));
        // GameProxy only starts the activity; Robolectric records the intent, which is replayed
        // here through create, start and resume.
        Activity activity = Robolectric.buildActivity(GameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Advances the main looper 300 ms so tasks posted with a delay up to then run before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        // Searching the whole decor view rather than a fixed id finds the tip wherever the tool
        // bar floats it; the collected texts are the failure message.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.shortcut_create_tips_games)));
        assertEquals(3, WegameCore.getInstance().getUserPreferences("game").getInt("game_detail_show_time-1", 0));
    }
}
