/*
 * Opens the add-friend page through its signed alias link and searches by uid twice. The activity
 * that takes the link is finishing at once, and the page opens in the home activity. For 99999,
 * which has no user, a toast shows the message; for 10003, Cleo's profile opens and offers to add
 * her.
 */
package com.selberix.wegame.user.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.UserApp;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;
import com.selberix.wegame.user.relation.search.SearchUserFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** (J6) The add-friend page from its link: an unknown uid shows its message, a known one opens that user's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class, instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.user.relation.friendim"})
public class SearchUserTest {

    @After
    public void stop() throws Exception {
        UserApp.stop();
    }

    @Test
    public void searchRefusesAnUnknownUidAndOpensAKnownOne() throws Exception {
        UserApp.start();
        // The link is built from the alias and signed with Navigation.signUrl before it is opened
        // as a VIEW intent.
        String link = Navigation.signUrl(Navigation.buildAliasUri("tjhy").toString());
        // The activity that receives the link is already finishing, so the page is awaited in the
        // home activity instead.
        assertTrue(StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).isFinishing());
        View page = StartApp.topFragment(UserApp.open(UserApp.home, SearchUserFragment.class)).getView();
        EditText input = page.findViewById(R.id.et_input_uid);
        input.setText("99999");
        // The search's answer arrives asynchronously, so the test waits until a toast has been
        // shown.
        page.findViewById(R.id.ll_search_content).performClick();
        UserApp.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("用户不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());

        // The same input field is reused for a uid that exists.
        input.setText("10003");
        page.findViewById(R.id.ll_search_content).performClick();
        Activity profile = UserApp.open(UserApp.home, UserHomeFragment.class);
        UserApp.await(() -> StartApp.describe(profile).contains("Cleo"));
        assertTrue(StartApp.describe(profile).contains("加为好友"));
    }
}
