/*
 * Robolectric tests of the framework's message, notification, activity-stack and page-navigation
 * engine. Each test starts from fresh singletons and installs the bundled module manifest.
 * Messages go through GenericFramework's static send and broadcast methods and answer through the
 * shared resultListener, which appends every Bundle to results. Pages and dialogs are opened
 * through the Navigator that install returns. Where the receiving side becomes ready only after a
 * delay, tests idle the main looper and sleep in a loop bounded to 200 rounds, rebroadcasting
 * until something arrives.
 */
package cn.brivovia.genericframework.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.brivovia.genericframework.module.ModuleInfo;
import cn.brivovia.genericframework.module.ModuleInfo2;
import cn.brivovia.genericframework.module.ModuleLifecycleListener;
import cn.brivovia.genericframework.module.ModuleManifestParser;
import cn.brivovia.genericframework.module.flashbuild.FlashbuildReceiver;
import cn.brivovia.genericframework.module.request.BaseRequest;
import cn.brivovia.genericframework.tools.IoUtils;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.ui.NativeWebView;
import cn.brivovia.genericframework.hybrid.JsBridge;

/**
 * The framework installed as the app installs it: the module manifest asset, parsed and handed to
 * GenericFramework.install on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericFrameworkTest {

    /**
     * Minimal page whose host activity is BaseActivity, so opening it by name starts a
     * BaseActivity or pushes into the current one.
     */
    public static class PageA extends BaseFragment {
        @Override
        public Class getHostActivity() {
            return BaseActivity.class;
        }
    }

    /**
     * A different class name from PageA with the same host, used as the second page on the stack.
     */
    public static class PageB extends PageA {
    }

    /**
     * Minimal dialog page, opened by class name and found again by that name as its fragment tag.
     */
    public static class Dialog extends BaseDialogFragment {
    }

    private Application app;
    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty list.
     */
    private final List<Bundle> results = new ArrayList<Bundle>();
    private final IResultListener resultListener = new IResultListener() {
        @Override
        public void onResult(Bundle bundle) {
            results.add(bundle);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Fresh singletons: Robolectric keeps static state between the tests of a class.
        for (Class<?> cls : new Class<?>[] {GenericFramework.class, ServiceManager.class}) {
            // Reflection clears each singleton's private static field named instance, so
            // getInstance builds a new one. If that field is renamed, every test here fails with
            // NoSuchFieldException.
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private Navigator install(boolean debug) throws Exception {
        // Reads the whole manifest asset into memory in 4 KB chunks, because parseManifestBytes
        // takes a byte array.
        InputStream in = app.getAssets().open("lib/dl/modules/ModuleManifest.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        ModuleInfo[] modules = new ModuleManifestParser().parseManifestBytes(out.toByteArray());
        // The lifecycle listener does nothing. debug is the switch the last test relies on to get
        // the flashbuild receiver registered.
        FrameworkConfig config = new FrameworkConfig.Builder().debugMode(debug)
                .moduleLifecycleListener(new ModuleLifecycleListener() {
                    @Override
                    public void onStart(ModuleInfo2 module, BaseRequest request) {
                    }

                    @Override
                    public void onPause(ModuleInfo2 module, BaseRequest request) {
                    }

                    @Override
                    public void onStop(ModuleInfo2 module, BaseRequest request) {
                    }
                }).build();
        // Installs on the test thread, which Robolectric treats as the main thread; the engine
        // fetched afterwards is what the tests drive.
        GenericFramework.getInstance().install(app, app.getFilesDir(), modules, config);
        return GenericFramework.getInstance().getEngine();
    }

    /**
     * Wraps one key/value pair in a HashMap stored as the serializable "args" entry, the form the
     * register and cancel messages here carry their type in.
     */
    private static Bundle args(String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        Bundle bundle = new Bundle();
        bundle.putSerializable("args", map);
        return bundle;
    }

    @Test
    public void namedMessageReachesManifestCommanderAndAnswersItsListener() throws Exception {
        Navigator engine = install(false);
        assertTrue(GenericFramework.getInstance().isReady());
        // The message name must resolve to exactly this id after install.
        assertEquals(33566133, engine.getIdByName("msg_account_login"));

        // The JS bridge's event commander is loaded with its module on first use.
        GenericFramework.sendMessageForResult("msg_common_register_event", args("type", "game_over"), resultListener);
        // Runs the work that the send posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle event = new Bundle();
        event.putString("score", "9");
        // Rebroadcasts up to 200 times, 10 ms apart, until the registered listener answers,
        // because registration completes only after the module has loaded. The loop stops at the
        // first result, and the assert then demands exactly one.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            GenericFramework.broadcastMessage("game_over", event);
        }
        assertEquals(1, results.size());
        // The result carries the event type plus the broadcast Bundle's own entries.
        assertEquals("game_over", results.get(0).getString("type"));
        assertEquals("9", results.get(0).getString("score"));

        // Once the same type is cancelled, a further broadcast must add no result.
        GenericFramework.sendMessageForResult("msg_common_cancel_event", args("type", "game_over"), resultListener);
        GenericFramework.broadcastMessage("game_over", event);
        assertEquals(1, results.size());
    }

    @Test
    public void pageEventRegisteredThroughTheJsBridgeReachesThePage() throws Exception {
        install(false);
        NativeWebView web = new NativeWebView(app);
        // Feeds the bridge a JSON batch holding one register message with callback id 1, as a page
        // script would send it.
        JsBridge.handleBatchMessages(web,
                "[{\"message\":\"msg_common_register_event\",\"args\":{\"type\":\"battle\"},\"callbackId\":1}]");
        String script = null;
        // Same bounded polling as above. The event reaches the page as JavaScript evaluated in the
        // web view, read back through its shadow.
        for (int i = 0; i < 200 && script == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            GenericFramework.broadcastMessage("battle", new Bundle());
            script = shadowOf(web).getLastEvaluatedJavascript();
        }
        assertTrue(script, script.contains("NativeApp.onEvent('battle',"));
    }

    @Test
    public void notificationsRegisterByNameAndIdAndUnregister() throws Exception {
        Navigator engine = install(false);
        final List<String> seen = new ArrayList<String>();
        INotifyListener byName = new INotifyListener() {
            @Override
            public void onNotify(NotifyMessage msg) {
                seen.add("name:" + msg.bundleData.getString("k"));
            }
        };
        INotifyListener byId = new INotifyListener() {
            @Override
            public void onNotify(NotifyMessage msg) {
                seen.add("id:" + msg.bundleData.getString("k"));
            }
        };
        Bundle data = new Bundle();
        data.putString("k", "v");
        engine.addObserverByName("friend_changed", byName);
        // A separate NotificationCenter is used only to turn the name into its numeric id, so both
        // forms name the same notification.
        int id = new NotificationCenter().toNotificationId("friend_changed");
        engine.addObserver(id, byId);
        GenericFramework.broadcastMessage("friend_changed", data);
        GenericFramework.broadcastMessage(id, data);
        // Four entries: each of the two broadcasts, one by name and one by id, reaches both
        // observers, so name and id registrations share one channel.
        assertEquals(4, seen.size());
        assertTrue(seen.contains("name:v") && seen.contains("id:v"));

        engine.removeObserverByName("friend_changed", byName);
        engine.removeObserver(id, byId);
        GenericFramework.broadcastMessage("friend_changed", data);
        // After both removals the broadcast adds nothing.
        assertEquals(4, seen.size());
    }

    @Test
    public void observerLeavingInItsCallbackDoesNotSkipTheNext() throws Exception {
        final Navigator engine = install(false);
        final List<String> seen = new ArrayList<String>();
        INotifyListener once = new INotifyListener() {
            @Override
            public void onNotify(NotifyMessage msg) {
                seen.add("once");
                engine.removeObserverByName("friend_changed", this);
            }
        };
        INotifyListener always = new INotifyListener() {
            @Override
            public void onNotify(NotifyMessage msg) {
                seen.add("always");
            }
        };
        engine.addObserverByName("friend_changed", once);
        engine.addObserverByName("friend_changed", always);
        GenericFramework.broadcastMessage("friend_changed", new Bundle());
        GenericFramework.broadcastMessage("friend_changed", new Bundle());
        // The first broadcast reaches once, which removes itself, and still reaches always; the
        // second reaches only always. Had the removal shifted the list being iterated, always
        // would be missed the first time and the result would read [once, always].
        assertEquals("[once, always, always]", seen.toString());
    }

    @Test
    public void activitiesAreTrackedOnTheStack() throws Exception {
        Navigator engine = install(false);
        ActivityController<BaseActivity> first = Robolectric.buildActivity(BaseActivity.class).setup();
        // Read twice: repeated reads must return the same activity and leave the stack as it is.
        assertSame(first.get(), engine.getCurrentActivity());
        assertSame(first.get(), engine.getCurrentActivity());
        ActivityController<BaseActivity> second = Robolectric.buildActivity(BaseActivity.class).setup();
        // Each set-up BaseActivity is pushed, and getActivity returns the newest.
        assertEquals(2, engine.getActivityCount());
        assertSame(second.get(), engine.getActivity());

        // Destroying the top activity pops it, and the earlier one becomes the answer again.
        second.pause().stop().destroy();
        assertEquals(1, engine.getActivityCount());
        assertSame(first.get(), engine.getActivity());
    }

    @Test
    public void pageOpensByNameInItsHostActivityAndReturnsItsResult() throws Exception {
        Navigator engine = install(false);
        final List<HashMap<String, String>> stats = new ArrayList<HashMap<String, String>>();
        // Keeps only ctFragmentPath events, whose params describe each fragment stack push and
        // pop.
        GenericFramework.getInstance().registerStatListener(new IEventReporter() {
            @Override
            public void reportEvent(String action, HashMap<String, String> params) {
                if ("ctFragmentPath".equals(action)) {
                    stats.add(params);
                }
            }

            @Override
            public void flush() {
            }
        });

        // No activity yet: the host activity is started with the page parked for it.
        Bundle pageArgs = new Bundle();
        pageArgs.putString("id", "42");
        engine.openByName(PageA.class.getName(), pageArgs, false, 0);
        // The start intent is captured, not launched. Building the activity from it hands over the
        // parked page, whose arguments must arrive intact.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        PageA pageA = (PageA) activity.getCurrentFragment();
        assertEquals("42", pageA.getBundleArguments().getString("id"));

        // Now the host is on top: the next page is pushed into it and its result comes back.
        engine.openByNameNoAnim(PageB.class.getName(), null, resultListener);
        PageB pageB = (PageB) activity.getCurrentFragment();
        assertNotNull(pageB);
        Bundle result = new Bundle();
        result.putString("picked", "yes");
        // The result is set before back is pressed, so popping PageB delivers it to the listener
        // given to openByNameNoAnim.
        pageB.setResultBundle(result);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pageA, activity.getCurrentFragment());
        assertEquals(1, results.size());
        assertEquals("yes", results.get(0).getString("picked"));

        // The last two stat events are the push of PageB and its pop, and in the push event PageB
        // is recorded as fragment_stack_top_second_fragment.
        HashMap<String, String> push = stats.get(stats.size() - 2);
        assertEquals("fragment_stack_push_operation", push.get("fragment_stack_operation_type"));
        assertEquals(PageB.class.getName(), push.get("fragment_stack_top_second_fragment"));
        assertEquals("fragment_stack_pop_operation", stats.get(stats.size() - 1).get("fragment_stack_operation_type"));

        // The last page leaves with its activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchModesReuseOrReturnToAnOpenPage() throws Exception {
        Navigator engine = install(false);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        engine.openByName(PageA.class.getName(), null, false, BaseFragment.LAUNCHER_MODE_NORMAL);
        PageA home = (PageA) activity.getCurrentFragment();
        engine.openByName(PageB.class.getName(), null, false, BaseFragment.LAUNCHER_MODE_NORMAL);
        // NORMAL pushed PageA and then PageB. REUSE for PageB, which is already on top, adds
        // nothing, so two back-stack entries remain.
        engine.openByName(PageB.class.getName(), null, false, BaseFragment.LAUNCHER_MODE_REUSE);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        Bundle again = new Bundle();
        again.putString("tab", "2");
        // POP_BACK_STACK for PageA returns to the existing PageA: one entry is left, and the
        // current fragment is the same object as home.
        engine.openByName(PageA.class.getName(), again, false, BaseFragment.LAUNCHER_MODE_POP_BACK_STACK);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(home, activity.getCurrentFragment());
    }

    @Test
    public void dialogPageShowsInTheCurrentActivityAndReturnsItsResult() throws Exception {
        Navigator engine = install(false);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The dialog is added with its class name as tag, which is how the test finds it after the
        // pending transactions run.
        engine.openByNameReplaceWithListener(Dialog.class.getName(), null, resultListener);
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = (Dialog) activity.getSupportFragmentManager().findFragmentByTag(Dialog.class.getName());
        assertTrue(dialog.getDialog().isShowing());

        Bundle result = new Bundle();
        result.putBoolean("ok", true);
        dialog.setResultBundle(result);
        // Dismissing after setResultBundle hands that Bundle to the listener exactly once.
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("ok"));
    }

    @Test
    public void releasingAPageModuleDoesNotLoadIt() throws Exception {
        install(false);
        GenericFramework framework = GenericFramework.getInstance();
        ((NavigatorImpl) framework.getEngine()).fragmentLauncher.releaseFragmentModule("com.selberix.wegame.rank.home.RankHomeFragment");
        assertFalse(framework.moduleLoader.getModule("com.selberix.wegame.rank").isLoaded());
    }

    @Test
    public void manifestStreamReadInTwoPiecesIsParsedWhole() throws Exception {
        InputStream in = app.getAssets().open("lib/dl/modules/ModuleManifest.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IoUtils.copy(in, out);
        byte[] manifest = out.toByteArray();
        // SequenceInputStream's read returns data from one underlying stream at a time, so the
        // first read yields at most 100 bytes. Both parse methods must still find all six modules,
        // and a new stream is built for the second because the first is used up.
        InputStream pieces = new SequenceInputStream(new ByteArrayInputStream(manifest, 0, 100),
                new ByteArrayInputStream(manifest, 100, manifest.length - 100));
        assertEquals(6, new ModuleManifestParser().parseManifest(pieces).length);
        pieces = new SequenceInputStream(new ByteArrayInputStream(manifest, 0, 100),
                new ByteArrayInputStream(manifest, 100, manifest.length - 100));
        assertEquals(6, new ModuleManifestParser().parseModules(pieces).size());
    }

    @Test
    public void debugInstallRegistersTheFlashbuildReceiver() throws Exception {
        install(true);
        Intent flash = new Intent(FlashbuildReceiver.ACTION_FLASHBUILD);
        // In debug mode, the first receiver matching ACTION_FLASHBUILD must be a
        // FlashbuildReceiver.
        assertTrue(shadowOf(app).getReceiversForIntent(flash).get(0) instanceof FlashbuildReceiver);
    }
}
