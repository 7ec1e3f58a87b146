/*
 * Activity hosting the match screen. Only while it is started, it registers two PassThroughRule
 * instances with InAppNotificationManager under the invite_fight and friend_apply keys, each with
 * the largest int value. It unregisters the same instances in onStop before calling super.
 */
package com.selberix.wegame.business.game.ui;

import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.notification.InAppNotificationManager;

public class GameMatchActivity extends WegameBaseActivity {

    private InAppNotificationManager.PrioritizedRule inviteListener = new InAppNotificationManager.PassThroughRule();
    private InAppNotificationManager.PrioritizedRule friendApplyListener = new InAppNotificationManager.PassThroughRule();

    @Override
    protected void onStart() {
        super.onStart();
        InAppNotificationManager.getInstance().register("invite_fight", inviteListener, 0x7fffffff);
        InAppNotificationManager.getInstance().register("friend_apply", friendApplyListener, 0x7fffffff);
    }

    @Override
    protected void onStop() {
        InAppNotificationManager.getInstance().unregister(inviteListener);
        InAppNotificationManager.getInstance().unregister(friendApplyListener);
        super.onStop();
    }
}
