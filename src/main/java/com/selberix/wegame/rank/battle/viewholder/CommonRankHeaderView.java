/*
 * Header that shows the first three ranking entries, a looping Lottie light effect and an optional
 * season end time. setData binds entries 0 to 2 to three fixed slots and registers this view as
 * the click listener only on slots that received an entry. onClick then reads the same rankList by
 * index to open that user's home page. The light plays on attach only if setPageSelected(true) was
 * called first, and it stops on detach. scrollHeader, driven by an external scroll offset,
 * enlarges the container and stretches the background.
 */
package com.selberix.wegame.rank.battle.viewholder;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.util.DateUtils;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.battle.pojo.CommonRankVO;
import com.taobao.phenix.request.SchemeInfo;

import java.util.List;

/**
 * 普通积分榜的头像
 */
public class CommonRankHeaderView extends FrameLayout implements View.OnClickListener {
    /**
     * Month-and-day pattern passed to DateUtils.formatMillis for the end-time label.
     */
    private static final String DATE_PATTERN = "M月d日";

    private WGLottieAnimationView lightView;

    private LinearLayout topLayout;
    private ImageView topAvatar;
    private TextView topNick;
    private TextView topContent;
    private ImageView topSegmentIcon;

    private LinearLayout secondLayout;
    private ImageView secondAvatar;
    private TextView secondNick;
    private TextView secondContent;
    private ImageView secondSegmentIcon;

    private LinearLayout thirdLayout;
    private ImageView thirdAvatar;
    private TextView thirdNick;
    private TextView thirdContent;
    private ImageView thirdSegmentIcon;

    private TextView endTimeText;

    /**
     * Kept from the last setData so onClick can map a slot back to its entry's uid.
     */
    private List<CommonRankVO> rankList;

    /**
     * Pixel sizes computed once in initViews: the background height at zero offset, the offset cap
     * for scrollHeader and the container's shift at the full offset.
     */
    private int baseHeight;
    private int maxOffset;
    private int translationRange;

    /**
     * Read only in onAttachedToWindow; changing it while already attached neither starts nor stops
     * the light.
     */
    private boolean pageSelected;

    public CommonRankHeaderView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CommonRankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonRankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonRankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_common_rank_header, this);

        lightView = (WGLottieAnimationView) findViewById(R.id.lt_rank_light);

        topLayout = (LinearLayout) findViewById(R.id.ll_rank_top);
        topAvatar = (ImageView) findViewById(R.id.iv_avatar_1);
        topNick = (TextView) findViewById(R.id.tv_nick_1);
        topContent = (TextView) findViewById(R.id.tv_content_1);
        topSegmentIcon = (ImageView) findViewById(R.id.iv_segment_icon_1);

        secondLayout = (LinearLayout) findViewById(R.id.ll_rank_second);
        secondAvatar = (ImageView) findViewById(R.id.iv_avatar_2);
        secondNick = (TextView) findViewById(R.id.tv_nick_2);
        secondContent = (TextView) findViewById(R.id.tv_content_2);
        secondSegmentIcon = (ImageView) findViewById(R.id.iv_segment_icon_2);

        thirdLayout = (LinearLayout) findViewById(R.id.ll_rank_third);
        thirdAvatar = (ImageView) findViewById(R.id.iv_avatar_3);
        thirdNick = (TextView) findViewById(R.id.tv_nick_3);
        thirdContent = (TextView) findViewById(R.id.tv_content_3);
        thirdSegmentIcon = (ImageView) findViewById(R.id.iv_segment_icon_3);

        endTimeText = (TextView) findViewById(R.id.tv_end_time);

        // repeat forever
        lightView.setRepeatCount(ValueAnimator.INFINITE);
        // 345, 190 and 30 dp are converted with rounding; at a density of 2 they become 690, 380
        // and 60 px.
        baseHeight = UiUtils.dpToPxRounded(getContext(), 345);
        maxOffset = UiUtils.dpToPxRounded(getContext(), 190);
        translationRange = UiUtils.dpToPxRounded(getContext(), 30);
    }

    /**
     * Resumes the light only when the page was marked selected, so an unselected header stays
     * still after attaching.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pageSelected) {
            startAnimation();
        }
    }

    /**
     * Cancelling here keeps the infinitely repeating animation from running while the view is
     * off-window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void startAnimation() {
        lightView.playAnimation();
    }

    public void stopAnimation() {
        lightView.cancelAnimation();
    }

    /**
     * Only records the flag; callers use startAnimation and stopAnimation to change the light
     * while the view is attached.
     */
    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    /**
     * Binds up to three entries. Null or empty data shows placeholder avatars in all three slots,
     * and an endTime of 0 hides the end-time label.
     */
    public void setData(List<CommonRankVO> data, long endTime) {
        this.rankList = data;
        // Listeners are cleared first, so after a rebind with fewer entries an unfilled slot
        // cannot be clicked and cannot index past the end of rankList.
        topLayout.setOnClickListener(null);
        secondLayout.setOnClickListener(null);
        thirdLayout.setOnClickListener(null);
        // 4 dp corner radius in pixels, shared by every avatar load below.
        final int radius = UiUtils.dpToPxRounded(getContext(), 4);
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            // With size 2, rank1 and rank2 are set and rank3 is null, so the third slot gets the
            // placeholder and no listener; a null element in the list is treated the same way.
            CommonRankVO rank1 = size >= 1 ? data.get(0) : null;
            CommonRankVO rank2 = size >= 2 ? data.get(1) : null;
            CommonRankVO rank3 = size > 2 ? data.get(2) : null;

            if (rank1 != null) {
                // userInfo is dereferenced directly, so every present entry needs a non-null
                // userInfo.
                ImageHelper.display(rank1.userInfo.avatarUrl, topAvatar, R.drawable.imge_circle_def_shape, radius, -1);
                topNick.setText(rank1.userInfo.nickName);
                topContent.setText(rank1.content);
                // The icon view is made visible and loaded only when the entry has an icon URL.
                if (rank1.segmentIcon != null) {
                    topSegmentIcon.setVisibility(View.VISIBLE);
                    ImageHelper.display(rank1.segmentIcon, topSegmentIcon);
                }
                topLayout.setOnClickListener(this);
            } else {
                // A missing entry gets the placeholder avatar and no click listener.
                ImageHelper.display(SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), topAvatar, R.drawable.imge_circle_def_shape, radius, -1);
            }

            if (rank2 != null) {
                ImageHelper.display(rank2.userInfo.avatarUrl, secondAvatar, R.drawable.imge_circle_def_shape, radius, -1);
                secondNick.setText(rank2.userInfo.nickName);
                secondContent.setText(rank2.content);
                if (rank2.segmentIcon != null) {
                    secondSegmentIcon.setVisibility(View.VISIBLE);
                    ImageHelper.display(rank2.segmentIcon, secondSegmentIcon);
                }
                secondLayout.setOnClickListener(this);
            } else {
                ImageHelper.display(SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), secondAvatar, R.drawable.imge_circle_def_shape, radius, -1);
            }

            if (rank3 != null) {
                ImageHelper.display(rank3.userInfo.avatarUrl, thirdAvatar, R.drawable.imge_circle_def_shape, radius, -1);
                thirdNick.setText(rank3.userInfo.nickName);
                thirdContent.setText(rank3.content);
                if (rank3.segmentIcon != null) {
                    thirdSegmentIcon.setVisibility(View.VISIBLE);
                    ImageHelper.display(rank3.segmentIcon, thirdSegmentIcon);
                }
                thirdLayout.setOnClickListener(this);
            } else {
                ImageHelper.display(SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), thirdAvatar, R.drawable.imge_circle_def_shape, radius, -1);
            }
        } else {
            // Null or empty data: all slots show the placeholder, and none is clickable because
            // the listeners were cleared above.
            ImageHelper.display(SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), topAvatar, R.drawable.imge_circle_def_shape, radius, -1);
            ImageHelper.display(SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), secondAvatar, R.drawable.imge_circle_def_shape, radius, -1);
            ImageHelper.display(SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), thirdAvatar, R.drawable.imge_circle_def_shape, radius, -1);
        }

        // 0 means no end time and hides the label; any other value is formatted with DATE_PATTERN
        // after a fixed label.
        if (endTime != 0) {
            endTimeText.setVisibility(VISIBLE);
            endTimeText.setText("赛季结束时间：" + DateUtils.formatMillis(DATE_PATTERN, endTime));
        } else {
            endTimeText.setVisibility(GONE);
        }
    }

    /**
     * Maps a scroll offset in pixels to the container's scale and shift and to the background's
     * height; it can be called repeatedly, because every value is recomputed from the offset.
     */
    public void scrollHeader(float offset) {
        // Only the upper bound is clamped. A negative offset passes through and gives a scale
        // below 1: at -maxOffset the scale is 0.9.
        if (offset > maxOffset) {
            offset = maxOffset;
        }

        // Both views are looked up on each call rather than cached in initViews.
        View bgView = findViewById(R.id.bg_view);
        View container = findViewById(R.id.container);
        // Scale rises linearly from 1.0 at offset 0 to 1.1 at maxOffset. At half of maxOffset the
        // scale is 1.05 and the container moves down by half of translationRange, which is 15 dp.
        float scale = offset / maxOffset * 0.1f + 1.0f;
        container.setScaleX(scale);
        container.setScaleY(scale);
        container.setTranslationY(offset / maxOffset * translationRange);
        // The background grows one pixel per pixel of offset, so at maxOffset it is 345 + 190 =
        // 535 dp tall. requestLayout is needed because changing the layout params alone does not
        // trigger a new measure.
        bgView.getLayoutParams().height = baseHeight + (int) offset;
        bgView.requestLayout();
    }

    /**
     * Slot ids map to list indices 0, 1 and 2. Listeners exist only on slots that setData filled,
     * so the index lies within rankList.
     */
    @Override
    public void onClick(View v) {
        long uid = 0;
        int id = v.getId();
        if (id == R.id.ll_rank_top) {
            uid = rankList.get(0).userInfo.uid;
        } else if (id == R.id.ll_rank_second) {
            uid = rankList.get(1).userInfo.uid;
        } else if (id == R.id.ll_rank_third) {
            uid = rankList.get(2).userInfo.uid;
        }
        // A uid of 0, from an unmatched id or from an entry whose uid is 0, opens nothing.
        if (uid != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", uid);
            // The target page is named by its fragment class name and receives the uid under the
            // key "uid".
            Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment", bundle);
        }
    }
}
