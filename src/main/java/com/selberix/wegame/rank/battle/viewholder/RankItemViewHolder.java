/*
 * List row for ranking entries after the first three; it binds an entry's rank number, avatar,
 * nick, display text and optional segment icon. onBindItem fills the views from the item list by
 * position, and onBindData attaches a click listener that opens the entry's user home page. One
 * holder class serves both row layouts exposed as constants.
 */
package com.selberix.wegame.rank.battle.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.battle.pojo.CommonRankVO;

/**
 * 排行榜列表项 表现形式为：rank level nick
 */
public class RankItemViewHolder extends ItemViewHolder<CommonRankVO> {
    /**
     * Both layouts are bound by this holder, which looks up the same five view ids in either one.
     */
    public static final int LAYOUT_SCORE_ITEM = R.layout.layout_score_rank_item;
    public static final int LAYOUT_SEGMENT_ITEM = R.layout.layout_segment_rank_item;

    private TextView rankNum;
    private ImageView avatar;
    private TextView nick;
    private TextView level;
    private ImageView segmentIcon;

    public RankItemViewHolder(View itemView) {
        super(itemView);
        rankNum = (TextView) findView(R.id.tv_rank_num);
        avatar = (ImageView) findView(R.id.iv_avatar);
        nick = (TextView) findView(R.id.tv_nick);
        level = (TextView) findView(R.id.tv_level);
        segmentIcon = (ImageView) findView(R.id.iv_segment_icon);
    }

    @Override
    public void onBindItem(ItemList<CommonRankVO> itemList, int position) {
        super.onBindItem(itemList, position);
        CommonRankVO rank = itemList.get(position);
        // the first three are shown in the header
        rankNum.setText(String.valueOf(position + 4));
        // userInfo is dereferenced directly here and in the click listener, so every entry needs
        // one.
        ImageHelper.displayCircle(rank.userInfo.avatarUrl, avatar, R.drawable.imge_circle_def_shape);
        nick.setText(rank.userInfo.nickName);
        level.setText(rank.content);
        // A row whose entry has an icon shows it; otherwise the icon view is cleared and hidden.
        if (rank.segmentIcon != null) {
            segmentIcon.setVisibility(View.VISIBLE);
            ImageHelper.display(rank.segmentIcon, segmentIcon, R.drawable.imge_def_shape);
        } else {
            // Clearing the drawable stops a reused holder from keeping the previous entry's icon.
            segmentIcon.setImageDrawable(null);
            segmentIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindData(final CommonRankVO rank, Object extra) {
        super.onBindData(rank, extra);
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", rank.userInfo.uid);
                Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment", bundle);
            }
        });
    }
}
