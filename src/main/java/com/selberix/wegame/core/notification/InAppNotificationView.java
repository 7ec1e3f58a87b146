/*
 * Builds a horizontal row in code: a 40dp icon, a summary taking the remaining width, and two
 * buttons. setNotification must run before any click, because both handlers read the current
 * notification. Each click reports its log and then hides the whole view. The positive click first
 * sends the Gundam message, or opens the fallback URL when no message is set.
 */
package com.selberix.wegame.core.notification;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogHelper;
import com.selberix.library.aclog.pojo.AcLogInfo;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;

/**
 * The banner of an InAppNotification: icon, summary, a negative button that closes it and a
 * positive button that sends the notification's Gundam message.
 */
public class InAppNotificationView extends LinearLayout {
    private final ImageView iconView;
    private final TextView summaryView;
    private final Button negativeButton;
    private final Button positiveButton;
    private InAppNotification notification;

    public InAppNotificationView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 12dp is converted to pixels once and reused for all four sides of the row and the
        // summary's side spacing.
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(40), dp(40)));
        summaryView = new TextView(context);
        summaryView.setTextColor(Color.DKGRAY);
        summaryView.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 gives the summary whatever width the icon and buttons leave, so
        // long text wraps instead of pushing the buttons off the row.
        addView(summaryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        negativeButton = new Button(context);
        addView(negativeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        positiveButton = new Button(context);
        addView(positiveButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report(notification.getNegativeClickLog());
                hide();
            }
        });
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report(notification.getPositiveClickLog());
                // The Gundam message wins when both are set. When neither is set, the click only
                // reports and hides.
                if (!TextUtils.isEmpty(notification.getPositiveAction())) {
                    GundamDispatcher.dispatch(notification.getPositiveAction(), notification.getPositiveActionArgs());
                } else if (!TextUtils.isEmpty(notification.getPositiveFallbackUrl())) {
                    Navigation.openUrl(notification.getPositiveFallbackUrl());
                }
                hide();
            }
        });
    }

    private int dp(int value) {
        // Scales by screen density and truncates the result. At a density of 1.33, dp(40) gives
        // 53.2, stored as 53 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setNotification(InAppNotification notification) {
        this.notification = notification;
        summaryView.setText(notification.getSummary());
        negativeButton.setText(notification.getNegativeButtonText());
        // Text and visibility are set together, so a reused view cannot show the previous
        // notification's button when the new text is empty.
        negativeButton.setVisibility(TextUtils.isEmpty(notification.getNegativeButtonText()) ? GONE : VISIBLE);
        positiveButton.setText(notification.getPositiveButtonText());
        positiveButton.setVisibility(TextUtils.isEmpty(notification.getPositiveButtonText()) ? GONE : VISIBLE);
        // Clears the old image first, so a reused view with an empty icon URL shows no icon rather
        // than the previous one.
        iconView.setImageDrawable(null);
        if (!TextUtils.isEmpty(notification.getIconUrl())) {
            WegameCore.getInstance().getHostListener().getImageLoader().displayImage(notification.getIconUrl(), iconView, 0);
        }
        report(notification.getShowLog());
    }

    public InAppNotification getNotification() {
        return notification;
    }

    /**
     * Only the visibility changes; the notification stays set. setNotification does not make the
     * view visible again by itself.
     */
    public void hide() {
        setVisibility(GONE);
    }

    private static void report(AcLogInfo log) {
        if (log != null) {
            AcLogHelper.report(log);
        }
    }
}
