package com.selberix.wegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ChannelServer;
import stubserver.CoreRoutes;
import stubserver.ImRoutes;
import stubserver.StubServer;

/**
 * README's start command: the server stand-ins on loopback at the ports the settings name, then the app
 * under Robolectric from the manifest's launcher intent (or from a link, through RedirectActivity),
 * printing each screen it reaches. The static methods drive a start the same way for the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWegameApplication.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        // run() runs on the copy of this class that Robolectric's sandbox loads, where this copy's fields
        // are not seen: the link goes by a system property.
        if (args.length > 0) {
            System.setProperty("startapp.link", args[0]);
        }
        final StubServer server = StubServer.start(18080);
        ChannelServer channel = new ChannelServer(new ChannelServer.Verifier() {
            @Override
            public String userOf(String verifyKey) {
                JSONObject session = server.store.find("sessions", "st", verifyKey);
                return session == null ? null : session.getString("uid");
            }
        });
        channel.start(8701);
        ImRoutes.register(channel, server.store);
        CoreRoutes.pushVia(channel);
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        channel.stop();
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("startapp.link");
        Intent intent = link == null ? launcherIntent()
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        Activity activity = launch(intent);
        while (activity != null) {
            System.out.println(describe(activity));
            activity = next();
        }
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the activity that the intent resolves to, as the system would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (splash delays included) until the app starts its next activity; null after 10 s without one. */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return launch(started);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    /** The page on top of a framework activity, or null. */
    public static Fragment topFragment(Activity activity) {
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getCurrentFragment() : null;
    }

    public static String describe(Activity activity) {
        Fragment top = topFragment(activity);
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return "activity: " + activity.getClass().getName()
                + "\nfragment: " + (top == null ? "-" : top.getClass().getName())
                + "\ntexts: " + texts + "\n";
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
