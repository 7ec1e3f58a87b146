package com.selberix.wegame.user.impression.love;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.UserRankHarness;
import com.selberix.wegame.user.impression.api.service.wegame_user.user.ImpressionServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The hearts received, opened by name as the IM conversation list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class LoveMessageListTest {

    @Test
    public void heartsReceivedAreListedNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = UserRankHarness.server();
        if (!WegameCore.isInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
            WegameCore.setup(app, new TestHost(), false);
            RuntimeVariables.application = app;
            WegameCore.getInstance().onCreate(app);
            UserRankHarness.pointGateway();
        }
        UserRankHarness.installFramework();
        UserRankHarness.login(10003, 2);
        ImpressionServiceImpl.INSTANCE.giveLove(10002L, 1).synExec();
        UserRankHarness.login(10002, 1);
        ImpressionServiceImpl.INSTANCE.giveLove(10001L, 1).synExec();
        UserRankHarness.login(10001, 2);

        Navigation.startPage(LoveMessageListFragment.class.getName());
        Intent intent = shadowOf(app).getNextStartedActivity();
        WegameBaseActivity activity = Robolectric.buildActivity(WegameBaseActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.list);
        UserRankHarness.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int hearts = server.store.where("loves", "toUid", 10001).size();
        assertEquals(hearts + 1, list.getAdapter().getItemCount());
        assertEquals(server.store.find("users", "uid", 10002).getString("nickName"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
    }
}
