/*
 * Custom dialog content: it inflates the upgrade layout and shows the publisher avatar and name, a
 * title built from the version name, and the changelog. Confirm-button taps go to a listener
 * together with the bound info and the tapped view. The manager binds the info, installs the
 * listener, and later changes the button's text and enabled state while a forced download runs.
 */
package com.selberix.wegame.business.appupgrade;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.R;

public class AppUpgradeView extends LinearLayout {

    /**
     * Callback for the confirm button; it receives whatever info was last bound, which is null if
     * bindInfo never ran with data.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(AppUpgradeInfo upgradeInfo, AppUpgradeView contentView, View button);
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView changelogView;
    private TextView confirmButton;

    private OnConfirmClickListener confirmListener;
    private AppUpgradeInfo upgradeInfo;

    /**
     * All three constructors inflate and wire the views, so every way of building the view ends
     * with the button's click handler set.
     */
    public AppUpgradeView(Context context) {
        super(context);
        initViews(context);
    }

    public AppUpgradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AppUpgradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_app_upgrade_view, this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        titleView = (TextView) findViewById(R.id.title);
        changelogView = (TextView) findViewById(R.id.changelog);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        // The listener field is read at click time, so setConfirmButtonOnClickListener may be
        // called after construction, and a tap before then does nothing.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(upgradeInfo, AppUpgradeView.this, view);
                }
            }
        });
    }

    public void bindInfo(AppUpgradeInfo data) {
        // Null data leaves both the views and the stored info unchanged.
        if (data != null) {
            ImageHelper.displayCircle(data.getAvatarUrl(), avatarView);
            nameView.setText(data.getNickName());
            titleView.setText(getResources().getString(R.string.app_upgrade_title_default_pattern, data.getVersionName()));
            changelogView.setText(data.getChangelog());
            this.upgradeInfo = data;
        }
    }

    public void setConfirmButtonText(CharSequence text) {
        confirmButton.setText(text);
    }

    public void setConfirmButtonEnable(boolean enable) {
        confirmButton.setEnabled(enable);
    }

    public void setConfirmButtonOnClickListener(OnConfirmClickListener listener) {
        confirmListener = listener;
    }
}
