/*
 * Shows the first three entries of a rank list on a podium. Every constructor inflates the layout
 * and looks up the slot views. setData picks the background and either fills each slot or resets
 * it to a placeholder. Clicks on a filled slot open that user's home page. The list from the last
 * setData call is kept so onClick can find the clicked entry's uid through getUid.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.rank.battle.pojo.CommonRankVO;

import java.util.List;

public class GameRankHeaderView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout topContainer;
    private ImageView topAvatar;
    private ImageView topSegmentIcon;
    private TextView topNick;
    private TextView topContent;

    private LinearLayout secondContainer;
    private ImageView secondAvatar;
    private ImageView secondSegmentIcon;
    private TextView secondNick;
    private TextView secondContent;

    private LinearLayout thirdContainer;
    private ImageView thirdAvatar;
    private ImageView thirdSegmentIcon;
    private TextView thirdNick;
    private TextView thirdContent;

    private ImageView bgView;
    /**
     * The list from the last setData call; getUid indexes it with the same 0, 1, 2 positions used
     * to fill the slots.
     */
    private List<CommonRankVO> rankList;

    /**
     * Each constructor calls initViews after super, so the view fields are ready before setData
     * can be called.
     */
    public GameRankHeaderView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GameRankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameRankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the TargetApi
     * marker.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GameRankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_rank_header, this);

        bgView = (ImageView) findViewById(R.id.bg_view);

        topContainer = (LinearLayout)findViewById(R.id.ll_rank_top);
        topAvatar = (ImageView) findViewById(R.id.iv_avatar_1);
        topNick = (TextView) findViewById(R.id.tv_nick_1);
        topContent = (TextView) findViewById(R.id.tv_content_1);
        topSegmentIcon = (ImageView) findViewById(R.id.iv_segment_icon_1);

        secondContainer = (LinearLayout)findViewById(R.id.ll_rank_second);
        secondAvatar = (ImageView) findViewById(R.id.iv_avatar_2);
        secondNick = (TextView) findViewById(R.id.tv_nick_2);
        secondContent = (TextView) findViewById(R.id.tv_content_2);
        secondSegmentIcon = (ImageView)findViewById(R.id.iv_segment_icon_2);

        thirdContainer = (LinearLayout)findViewById(R.id.ll_rank_third);
        thirdAvatar = (ImageView) findViewById(R.id.iv_avatar_3);
        thirdNick = (TextView) findViewById(R.id.tv_nick_3);
        thirdContent = (TextView) findViewById(R.id.tv_content_3);
        thirdSegmentIcon = (ImageView)findViewById(R.id.iv_segment_icon_3);
    }

    public void setData(List<CommonRankVO> rankList, long seasonId, int rankType) {
        // rankType 1 selects the podium image, and any other value selects the single variant.
        bgView.setImageResource(rankType == 1 ? R.drawable.rank_podium_img : R.drawable.rank_podium_single_img);
        this.rankList = rankList;
        int defAvatarRes = R.drawable.imge_circle_def_shape;
        // 4dp converted to whole pixels, used as the corner radius for every avatar load below.
        int defCorner = UiUtils.dpToPxRounded(getContext(), 4f);
        if (rankList != null && !rankList.isEmpty()) {
            CommonRankVO top = null;
            CommonRankVO second = null;
            CommonRankVO third = null;
            // Slots past the list size stay null. For a list of 2, top and second are set and
            // third stays null, so the third slot takes the placeholder branch.
            int size = rankList.size();
            if (size >= 1) {
                top = rankList.get(0);
            }
            if (size >= 2) {
                second = rankList.get(1);
            }
            if (size > 2) {
                third = rankList.get(2);
            }
            // A slot counts as filled only when both the entry and its userInfo exist; otherwise
            // it shows the placeholder avatar, an empty nick, hidden content and no segment icon.
            if (top != null && top.userInfo != null) {
                ImageHelper.display(top.userInfo.avatarUrl, topAvatar, defAvatarRes, defCorner, -1);
                topNick.setText(top.userInfo.nickName);
                topContent.setText(top.content);
                // Made visible again because the placeholder state sets content INVISIBLE, which
                // keeps its space in the layout.
                topContent.setVisibility(VISIBLE);
                // The segment icon is shown only when the entry has one; otherwise GONE removes it
                // from the layout.
                if (top.segmentIcon != null) {
                    topSegmentIcon.setVisibility(VISIBLE);
                    ImageHelper.display(top.segmentIcon, topSegmentIcon);
                } else {
                    topSegmentIcon.setVisibility(GONE);
                }
                // Only filled slots get the click listener here; onClick then resolves the uid
                // from the stored list.
                topContainer.setOnClickListener(this);
            } else {
                // The placeholder drawable is wrapped by SchemeInfo.wrapRes so it goes through the
                // same ImageHelper call, default image and corner as a remote avatar.
                ImageHelper.display(com.taobao.phenix.request.SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), topAvatar,
                        defAvatarRes, defCorner, -1);
                topNick.setText("");
                topContent.setVisibility(INVISIBLE);
                topSegmentIcon.setVisibility(GONE);
            }
            // Same fill-or-placeholder rule as the top slot, applied to index 1.
            if (second != null && second.userInfo != null) {
                ImageHelper.display(second.userInfo.avatarUrl, secondAvatar, defAvatarRes, defCorner, -1);
                secondNick.setText(second.userInfo.nickName);
                secondContent.setText(second.content);
                secondContent.setVisibility(VISIBLE);
                if (second.segmentIcon != null) {
                    secondSegmentIcon.setVisibility(VISIBLE);
                    ImageHelper.display(second.segmentIcon, secondSegmentIcon);
                } else {
                    secondSegmentIcon.setVisibility(GONE);
                }
                secondContainer.setOnClickListener(this);
            } else {
                ImageHelper.display(com.taobao.phenix.request.SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), secondAvatar,
                        defAvatarRes, defCorner, -1);
                secondNick.setText("");
                secondContent.setVisibility(INVISIBLE);
                secondSegmentIcon.setVisibility(GONE);
            }
            // Same rule again for index 2, which exists only when the list has at least three
            // items.
            if (third != null && third.userInfo != null) {
                ImageHelper.display(third.userInfo.avatarUrl, thirdAvatar, defAvatarRes, defCorner, -1);
                thirdNick.setText(third.userInfo.nickName);
                thirdContent.setText(third.content);
                thirdContent.setVisibility(VISIBLE);
                if (third.segmentIcon != null) {
                    thirdSegmentIcon.setVisibility(VISIBLE);
                    ImageHelper.display(third.segmentIcon, thirdSegmentIcon);
                } else {
                    thirdSegmentIcon.setVisibility(GONE);
                }
                thirdContainer.setOnClickListener(this);
            } else {
                ImageHelper.display(com.taobao.phenix.request.SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), thirdAvatar,
                        defAvatarRes, defCorner, -1);
                thirdNick.setText("");
                thirdContent.setVisibility(INVISIBLE);
                thirdSegmentIcon.setVisibility(GONE);
            }
        } else {
            // Null or empty list: all three slots are reset to the placeholder state at once, and
            // no listener is attached here.
            ImageHelper.display(com.taobao.phenix.request.SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), topAvatar,
                    defAvatarRes, defCorner, -1);
            ImageHelper.display(com.taobao.phenix.request.SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), secondAvatar,
                    defAvatarRes, defCorner, -1);
            ImageHelper.display(com.taobao.phenix.request.SchemeInfo.wrapRes(R.drawable.def_avatar_loading_img), thirdAvatar,
                    defAvatarRes, defCorner, -1);
            topNick.setText("");
            secondNick.setText("");
            thirdNick.setText("");
            topSegmentIcon.setVisibility(GONE);
            secondSegmentIcon.setVisibility(GONE);
            thirdSegmentIcon.setVisibility(GONE);
            topContent.setVisibility(INVISIBLE);
            secondContent.setVisibility(INVISIBLE);
            thirdContent.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maps the clicked container to index 0, 1 or 2; any other view id leaves uid at 0, so nothing
     * opens.
     */
    @Override
    public void onClick(View v) {
        long uid = 0L;
        int vid = v.getId();
        if (vid == R.id.ll_rank_top) {
            uid = getUid(0);
        } else if (vid == R.id.ll_rank_second) {
            uid = getUid(1);
        } else if (vid == R.id.ll_rank_third) {
            uid = getUid(2);
        }
        // A uid of 0 means no usable entry at that index, so no page is started.
        if (uid != 0L) {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", uid);
            // Opens the user home page by its class name, passing the uid in the bundle under the
            // key "uid".
            Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment", bundle);
        }
    }

    /**
     * Returns 0 when the list is null or too short, or when the entry or its userInfo is null. For
     * a two-item list, position 2 gives 0.
     */
    private long getUid(int position) {
        long uid = 0L;
        if (rankList != null && rankList.size() > position) {
            CommonRankVO rankVO = rankList.get(position);
            if (rankVO != null && rankVO.userInfo != null) {
                uid = rankVO.userInfo.uid;
            }
        }

        return uid;
    }
}
