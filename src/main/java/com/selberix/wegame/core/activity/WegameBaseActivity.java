/*
 * Adds to BaseHostActivity a translucent status bar, a hidden action bar, system-bar setup and a
 * banner for in-app notifications at the top of the window. Only while resumed is the activity the
 * InAppNotificationManager listener. onNotification builds a container on the decor view once,
 * with custom enter and exit animations, shows the reused notification view, and schedules a hide
 * after five seconds. Then, if still in the foreground, it pops the queue and, after the exit
 * animation, shows the next entry. isForeground, set in onResume and cleared in onPause, gates
 * each delayed step. Activity results are also rebroadcast to the environment.
 */
package com.selberix.wegame.core.activity;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.uikit.systembar.SystemBarManager;
import com.selberix.wegame.core.R;
import com.selberix.wegame.core.notification.InAppNotification;
import com.selberix.wegame.core.notification.InAppNotificationManager;
import com.selberix.wegame.core.notification.InAppNotificationView;

/**
 * 平台默认Activity子类、目前主要用于 展示 InAppNotification
 */
public class WegameBaseActivity extends BaseHostActivity implements InAppNotificationManager.Listener {

    /**
     * Time in milliseconds a notification stays up before it is hidden and the queue advances.
     */
    public static final long NOTIFICATION_DURATION_MS = 5000;

    /**
     * One view reused for every notification; after its first display it stays in the container
     * and is only shown and hidden.
     */
    private InAppNotificationView notificationView;
    private ViewGroup notificationContainer;
    /**
     * Read by the delayed runnables, which can fire after the activity has paused.
     */
    private boolean isForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The translucent-status flag is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        hideActionBar();
    }

    private void hideActionBar() {
        // The action bar is looked up only when the window has that feature.
        if (getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Registering in onResume and clearing in onPause means only the resumed activity receives
        // notifications.
        InAppNotificationManager.getInstance().setListener(this);
    }

    @Override
    protected void onStart() {
        SystemBarManager systemBarManager = SystemBarManager.getInstance();
        // The system bar is attached and set to colour 0 before super.onStart, so this happens
        // before the delegate's onStart and the AppStateManager report.
        systemBarManager.attach(this);
        systemBarManager.setColor(0);

        super.onStart();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        InAppNotificationManager.getInstance().setListener(null);
        // A visible banner is removed at once on pause; the queue is not popped, and the pending
        // runnable returns early because isForeground is false.
        if (notificationView != null && notificationView.getVisibility() == View.VISIBLE) {
            notificationView.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including a null data intent, is rebroadcast under this key with the
        // request code, result code and intent in the bundle.
        getEnvironment().postNotification("share_on_activity_result", new BundleBuilder()
                .putInt("requestCode", requestCode)
                .putInt("resultCode", resultCode)
                .putParcelable("intent", data)
                .create());
    }

    @Override
    public void onNotification(final InAppNotification inAppNotification) {
        // Built on the first notification only; the container then stays on the decor view for the
        // rest of the activity's life.
        if (notificationView == null) {
            notificationView = new InAppNotificationView(this);

            // The cast relies on the decor view being a FrameLayout.
            FrameLayout decorView = (FrameLayout) (getWindow().getDecorView());
            LinearLayout notificationContainer = new LinearLayout(this);
            notificationContainer.setOrientation(LinearLayout.VERTICAL);
            notificationContainer.setFitsSystemWindows(true);

            LayoutTransition layoutTransition = new LayoutTransition();

            configureEnterTransition(layoutTransition);

            configureExitTransition(layoutTransition);

            notificationContainer.setLayoutTransition(layoutTransition);
            notificationContainer.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);

            // Full width, content height and top gravity, so the banner overlays the top of the
            // window content.
            decorView.addView(notificationContainer, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.TOP
                    )
            );

            this.notificationContainer = notificationContainer;
        }

        notificationView.setNotification(inAppNotification);
        // A view that is already in the container only needs to become visible again; the first
        // time, it is added and pushed down by the visible frame's top, e.g. a frame starting at
        // y=72 gives a top margin of 72 px.
        if (notificationView.getParent() != null) {
            notificationView.setVisibility(View.VISIBLE);
        } else {
            notificationContainer.addView(notificationView);
            FrameLayout decorView = (FrameLayout) (getWindow().getDecorView());
            Rect rcFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(rcFrame);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) notificationView.getLayoutParams();
            layoutParams.topMargin = rcFrame.top;

        }
        // After 5000 ms the view is hidden and the queue head popped. If another notification is
        // waiting, it is shown next. A paused activity leaves the queue to the activity that resumes,
        // which setListener hands the head to.
        ThreadHelper.postDelayed(NOTIFICATION_DURATION_MS, new Runnable() {
            @Override
            public void run() {
                // Hides even when paused, but only a foreground activity advances the queue.
                notificationView.hide();
                if (!isForeground) {
                    return;
                }
                // The shown entry is popped before peeking, so peek returns the following
                // notification, or null when the queue is empty.
                InAppNotificationManager.getInstance().pop();

                InAppNotification next = InAppNotificationManager.getInstance().peek();
                if (next != null) {
                    showNextNotification(next);
                }
            }
        });
    }

    private void configureEnterTransition(LayoutTransition layoutTransition) {
        // Enter uses the transition's default APPEARING duration and animates alpha 0 to 1 while
        // sliding from the dimension offset to 0. LayoutTransition sets the animated child as the
        // target, which is why the animators are created with null.
        long animDuration = layoutTransition.getDuration(LayoutTransition.APPEARING);
        int translationY = getResources().getDimensionPixelOffset(R.dimen.in_app_notification_translation_y);

        AnimatorSet animatorSetAppearing = new AnimatorSet();

        animatorSetAppearing.playTogether(ObjectAnimator.ofFloat(null, "alpha", 0, 1),
                ObjectAnimator.ofFloat(null, "translationY", translationY, 0));

        animatorSetAppearing.setStartDelay(0);
        animatorSetAppearing.setDuration(animDuration);
        animatorSetAppearing.setInterpolator(layoutTransition.getInterpolator(LayoutTransition.APPEARING));

        // Clears any APPEARING start delay so the banner begins entering at once.
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animatorSetAppearing);
    }

    private void configureExitTransition(LayoutTransition layoutTransition) {
        // Exit is the reverse of enter, alpha 1 to 0 and translation 0 to the offset, over the
        // default DISAPPEARING duration.
        long animDuration = layoutTransition.getDuration(LayoutTransition.DISAPPEARING);
        AnimatorSet animatorSetDisappearing = new AnimatorSet();

        int translationY = getResources().getDimensionPixelOffset(R.dimen.in_app_notification_translation_y);
        animatorSetDisappearing.playTogether(
                ObjectAnimator.ofFloat(null, "alpha", 1, 0).setDuration(animDuration),
                ObjectAnimator.ofFloat(null, "translationY", 0, translationY).setDuration(animDuration));

        animatorSetDisappearing.setStartDelay(0);
        animatorSetDisappearing.setDuration(animDuration);
        animatorSetDisappearing.setInterpolator(layoutTransition.getInterpolator(LayoutTransition.DISAPPEARING));

        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animatorSetDisappearing);
    }

    private void showNextNotification(final InAppNotification notification) {
        // Waits for the container's exit-animation length so the reused view finishes leaving
        // before it shows the next entry, and checks isForeground again because the activity may
        // have paused in the meantime.
        ThreadHelper.postDelayed(((ViewGroup) notificationView.getParent()).getLayoutTransition().getDuration(LayoutTransition.DISAPPEARING), new Runnable() {
            @Override
            public void run() {
                if (isForeground) {
                    onNotification(notification);
                }
            }
        });
    }

}
