package com.selberix.wegame.business.home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elravo.svg.view.SVGImageView;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.tab.SlidingTabLayout;
import com.selberix.uikit.widget.toolbar.BaseToolBar;
import com.selberix.wegame.R;
import com.selberix.wegame.business.home.MessageBadgePresenter;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.messageview.RedPointView;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.taobao.phenix.request.SchemeInfo;

public class MainToolBar extends BaseToolBar {

    private ImageView avatarView;
    private TextView titleView;
    private SVGImageView svgIcon;
    private View rightPointDot;
    private RedPointView redPointView;
    private SlidingTabLayout tabLayout;

    public MainToolBar(Context context) {
        super(context);
    }

    public MainToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public int getLayoutId() {
        return R.layout.toolbar_main;
    }

    /**
     * The base slots are cast to concrete types, so toolbar_main must put an ImageView in
     * leftSlot1, a TextView in centerSlot and an SVGImageView in rightSlot2. Otherwise a
     * ClassCastException is thrown.
     */
    @Override public void initViews(Context context) {
        super.initViews(context);
        container.setBackgroundResource(R.drawable.main_toolbar_bg);
        avatarView = (ImageView) this.leftSlot1;
        titleView = (TextView) this.centerSlot;
        svgIcon = (SVGImageView) this.rightSlot2;

        redPointView = (RedPointView) findViewById(R.id.v_red_point);
        tabLayout = (SlidingTabLayout) findViewById(R.id.toolbar_tab_layout);

        tabLayout.setBottomBorderColor(Color.TRANSPARENT);
        tabLayout.setSelectedIndicatorColors(Color.WHITE);
        tabLayout.setDividerColors(Color.TRANSPARENT);
        // The indicator is 3dp tall and inset 23.5dp.
        tabLayout.setSelectedIndicatorHeight(UiUtils.dpToPx(getContext(), 3.0f));
        tabLayout.setSelectedIndicatorPadding(UiUtils.dpToPx(getContext(), 23.5f));
        tabLayout.setCustomTabViewAdapter(new SlidingTabLayout.TabViewAdapter() {
            @Override public View createTabView(int position, ViewGroup container) {
                View view =
                        LayoutInflater.from(getContext()).inflate(R.layout.tab_chat_and_friend, tabLayout,
                                false);
                // Only the tab at position 1 gets the visible dot. rightPointDot stays null until
                // that tab view is created, and setRightPointVisible does nothing before then.
                if (position == 1) {
                    rightPointDot = view.findViewById(R.id.right_point);
                    rightPointDot.setVisibility(View.VISIBLE);
                }

                return view;
            }

            @Override public int getTabTextViewId() {
                return R.id.tab_text_view;
            }

            @Override public void onBindTab(int position, View tabView) {

            }

            // The selected tab is white and bold, and unselected tabs use white_40_transparent in
            // the regular face. Both callbacks look up the text by getTabTextViewId.
            @Override public void onTabSelected(int position, View tabView) {
                TextView tabTextView = (TextView) tabView.findViewById(getTabTextViewId());
                tabTextView.setTextColor(Color.WHITE);
                tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override public void onTabUnselected(int position, View tabView) {
                TextView tabTextView = (TextView) tabView.findViewById(getTabTextViewId());
                tabTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_40_transparent));
                tabTextView.setTypeface(Typeface.DEFAULT);
            }
        });

        //Init RedPoint
        refreshRedPoint();
        //需要更新红点
        redPointView.setMessageNotify(new MessageBadgePresenter(redPointView));
    }

    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    public void setRightPointVisible(boolean visible) {
        if (rightPointDot != null) {
            rightPointDot.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public boolean isRightPointVisible() {
        return rightPointDot.getVisibility() == VISIBLE;
    }

    /**
     * The stored avatar is used only when the user is logged in and login info is present. Every
     * other case shows def_avatar_loading_img, with the same placeholder and stroke.
     */
    public void updateAvatar() {
        boolean isLogin = AccountHelper.isLoggedIn();
        int strokeColor = ContextCompat.getColor(getContext(), R.color.white);
        //用户是否已登录
        if (isLogin) {
            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            //有登录信息则用其头像
            if (loginInfo != null) {
                ImageHelper.display(loginInfo.avatar, avatarView,
                        R.drawable.imge_circle_def_shape, 7, strokeColor);
            }
            else {
                ImageHelper.display(SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), avatarView,
                        R.drawable.imge_circle_def_shape, 7, strokeColor);
            }
        }
        else {  //如果未登录则用默认加载图
            ImageHelper.display(SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), avatarView,
                    R.drawable.imge_circle_def_shape, 7, strokeColor);
        }
    }

    /**
     * Refreshed on every attach, so a login change appears the next time the bar is attached.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAvatar();
    }

    private void refreshRedPoint() {
        // The dot is shown only when "unReadCount" in the "user" preferences is above 0. A missing
        // key reads as 0 and hides it.
        setRightPointVisible(WegameCore.getInstance().getUserPreferences("user").getInt("unReadCount", 0) > 0);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTabLayoutVisibility(boolean visible) {
        if (tabLayout != null) {
            tabLayout.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Unlike setTitle, this also forces the title visible.
     */
    public void setTile(@StringRes int titleRes) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(titleRes);
        }
    }
}
