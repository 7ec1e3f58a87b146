package com.selberix.wegame.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.im.ImApp;

import stubserver.UserRoutes;

/** ImApp (user 10001, Ava, signed in) whose friend pushes go out on the channel and whose photo uploads reach the stand-in. */
public class UserApp extends ImApp {

    @Override
    protected void beforeStart() {
        super.beforeStart();
        UserRoutes.channel = channel;
        System.setProperty("wegame.config.fileServerDomain", "http://" + server.domain() + "/upload");
    }

    public static void stop() throws Exception {
        ImApp.stop();
        UserRoutes.channel = null;
        System.clearProperty("wegame.config.fileServerDomain");
    }

    /** Waits for the page of the type, in the activity or in the one the app starts next, laid out; returns its activity. */
    public static Activity open(Activity current, Class<? extends Fragment> type) throws Exception {
        await(() -> type.isInstance(StartApp.topFragment(current)) || shadowOf(current.getApplication()).peekNextStartedActivity() != null);
        Activity activity = type.isInstance(StartApp.topFragment(current)) ? current : StartApp.next();
        await(() -> type.isInstance(StartApp.topFragment(activity)) && StartApp.topFragment(activity).getView() != null);
        layout(StartApp.topFragment(activity).getView());
        return activity;
    }

    /** The home page's chat tab, then its friends strip: the friend list. */
    public static void openFriends() throws Exception {
        home.findViewById(R.id.fl_im_tab).performClick();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.toolbar_tab_layout)).getChildAt(0);
        await(() -> tabs.getChildCount() == 2);
        tabs.getChildAt(1).performClick();
        await(() -> home.findViewById(R.id.side_bar) != null && home.findViewById(R.id.side_bar).isShown());
    }

    /**
     * Waits until the page in the activity shows the text, laying it out phone-sized on each look: a reply coming
     * after {@link #open} has the page laid out again on the small default screen, below whose fold rows lie.
     */
    public static void awaitShown(Activity activity, String text) throws Exception {
        await(() -> {
            layout(StartApp.topFragment(activity).getView());
            return StartApp.describe(activity).contains(text);
        });
    }

    /** Lays the view out on a phone-sized screen so that list rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
