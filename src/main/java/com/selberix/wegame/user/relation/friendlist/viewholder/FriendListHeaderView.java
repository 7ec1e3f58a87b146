/*
 * Header entry above the friend list that shows a count badge and up to three avatars from a
 * FriendSummary, and opens the new-friend page when tapped. Every constructor inflates the same
 * layout into this LinearLayout and wires the click handler, so the child views exist before
 * setData is called. setData drives both the badge and the avatar row from the count. A zero or
 * negative count hides everything, whatever URLs are present. The click handler reads the badge's
 * visibility at tap time to log whether it was showing.
 */
package com.selberix.wegame.user.relation.friendlist.viewholder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.relation.friendlist.pojo.FriendSummary;
import com.selberix.wegame.user.relation.newfriend.NewFriendFragment;

/**
 * Description : 新朋友，好友头部入口
 */
public class FriendListHeaderView extends LinearLayout {

    private TextView badgeView;
    private ImageView avatarView1;
    private ImageView avatarView2;
    private ImageView avatarView3;

    public FriendListHeaderView(Context context) {
        super(context);
        initViews();
    }

    public FriendListHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FriendListHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FriendListHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_friend_list_header, this);
        badgeView = (TextView) findViewById(R.id.tv_badge_txt);
        // The badge starts hidden, so the header shows no count until setData reports a positive
        // one.
        badgeView.setVisibility(GONE);
        avatarView1 = (ImageView) findViewById(R.id.iv_avatar1);
        avatarView2 = (ImageView) findViewById(R.id.iv_avatar2);
        avatarView3 = (ImageView) findViewById(R.id.iv_avatar3);

        setupClickListener();
    }

    public void setData(FriendSummary data) {
        if (data.count > 0) {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(String.valueOf(data.count));
            loadAvatars(data.avatarUrls);
        } else {
            badgeView.setVisibility(GONE);
            // Passing null takes the branch that hides all three avatar views.
            loadAvatars(null);
        }
        invalidate();
    }


    private void loadAvatars(String[] urls) {
        // 2dp converted to rounded pixels for the current screen density; every avatar loaded
        // below uses this radius.
        int roundRadius = UiUtils.dpToPxRounded(getContext(), 2.0F);
        if (urls == null || urls.length == 0) {
            avatarView1.setVisibility(GONE);
            avatarView2.setVisibility(GONE);
            avatarView3.setVisibility(GONE);
        } else if (urls.length <= 1) {
            // This branch is reached only with exactly one URL, because zero was handled above.
            avatarView1.setVisibility(VISIBLE);
            avatarView2.setVisibility(GONE);
            avatarView3.setVisibility(GONE);
            ImageHelper.display(urls[0], avatarView1,
                    R.drawable.imge_circle_def_shape, roundRadius, -1);
        } else if (urls.length <= 2) {
            avatarView1.setVisibility(VISIBLE);
            avatarView2.setVisibility(VISIBLE);
            avatarView3.setVisibility(GONE);

            ImageHelper.display(urls[0], avatarView1, R.drawable.imge_circle_def_shape, roundRadius,
                    -1);
            ImageHelper.display(urls[1], avatarView2, R.drawable.imge_circle_def_shape, roundRadius,
                    -1);
        } else {
            // Three or more URLs: only the first three are shown and any extra URLs are ignored.
            avatarView1.setVisibility(VISIBLE);
            avatarView2.setVisibility(VISIBLE);
            avatarView3.setVisibility(VISIBLE);

            ImageHelper.display(urls[0], avatarView1, R.drawable.imge_circle_def_shape, roundRadius,
                    -1);
            ImageHelper.display(urls[1], avatarView2, R.drawable.imge_circle_def_shape, roundRadius,
                    -1);
            ImageHelper.display(urls[2], avatarView3, R.drawable.imge_circle_def_shape, roundRadius,
                    -1);
        }
    }

    private void setupClickListener() {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge visibility that setData last set is what the "red" field records, so
                // the event tells whether a count was on show when the user tapped.
                AcLogger.newEvent("click_new_friend")
                        .put("red", badgeView.getVisibility() == View.VISIBLE ? "1" : "0").commit();
                Navigation.startFragment(NewFriendFragment.class);
            }
        });
    }

}
