package com.selberix.wegame.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.im.ImApp;

import stubserver.UserRoutes;

/** ImApp with user 10001 (Ava) signed in with a completed profile, so the start reaches the home page; friend pushes go out on the channel. */
public class UserApp extends ImApp {

    @Override
    protected void beforeStart() {
        super.beforeStart();
        getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit().putString("login_session_disk_key",
                "{\"uid\":" + ME + ",\"serviceTicket\":\"ticket-1\",\"nickName\":\"Ava\",\"gender\":2,\"completed\":1}").commit();
        server.store.find("users", "uid", ME).put("completed", 1);
        UserRoutes.channel = channel;
        System.setProperty("wegame.config.fileServerDomain", "http://" + server.domain() + "/upload");
    }

    public static void stop() throws Exception {
        ImApp.stop();
        UserRoutes.channel = null;
        System.clearProperty("wegame.config.fileServerDomain");
    }

    /** Waits for the activity's top page to be of the type and laid out, and returns its view. */
    public static View page(Activity activity, Class<? extends Fragment> type) throws Exception {
        await(() -> type.isInstance(StartApp.topFragment(activity)) && StartApp.topFragment(activity).getView() != null);
        View view = StartApp.topFragment(activity).getView();
        layout(view);
        return view;
    }

    /** The activity the app starts next (a page with a host activity of its own), or the same one. */
    public static Activity next(Activity current) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(current.getApplication()).peekNextStartedActivity() == null ? current : StartApp.next();
    }

    /** Lays the view out on a phone-sized screen so that list rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
