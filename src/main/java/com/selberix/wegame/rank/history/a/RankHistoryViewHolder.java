/*
 * Binds one rank-history entry to a list row. The constructor looks up the icon, rank, content and
 * time views once, and each bind goes through bindHistory, which fills those views from a
 * RankHistoryVO. The icon and rank views are hidden when their data is absent, and the season
 * start and end are shown as one date range.
 */
package com.selberix.wegame.rank.history.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.util.DateUtils;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.history.pojo.RankHistoryVO;

/**
 * 段位历史列表项
 */
public class RankHistoryViewHolder extends ItemViewHolder<RankHistoryVO> {

    /**
     * Month and day are not zero-padded, so single-digit months and days print as one digit.
     */
    private static final String DATE_PATTERN = "yyyy/M/d";

    public static final int ITEM_LAYOUT = R.layout.layout_rank_history_item;

    public static final int SEGMENT_ITEM_LAYOUT = R.layout.layout_segment_rank_history_item;

    private ImageView segmentIconView;

    private TextView rankView;

    private TextView contentView;

    private TextView timeView;


    @Override
    public void bind(RankHistoryVO itemVO) {
        // Delegates to bindHistory, which also calls the base bind, so the base class still
        // receives the item.
        bindHistory(itemVO);
    }

    public RankHistoryViewHolder(View itemView) {
        super(itemView);
        segmentIconView = (ImageView) findView(R.id.iv_segment_icon);
        rankView = (TextView) findView(R.id.tv_rank);
        contentView = (TextView) findView(R.id.tv_content);
        timeView = (TextView) findView(R.id.tv_time);
    }

    public void bindHistory(RankHistoryVO rankHistoryVO) {
        // This override of bind never calls super itself, so this is the only path by which the
        // base ItemViewHolder sees the item.
        super.bind(rankHistoryVO);

        // A null icon sets the view to GONE so it takes no space in the row; any non-null value is
        // passed to the image loader.
        if (rankHistoryVO.segmentIcon != null) {
            segmentIconView.setVisibility(View.VISIBLE);
            ImageHelper.display(rankHistoryVO.segmentIcon, segmentIconView);
        } else {
            segmentIconView.setVisibility(View.GONE);
        }

        contentView.setText(rankHistoryVO.content);

        // Only positive ranks are shown, e.g. 3 renders as "排名第3"; 0 or negative hides the view.
        if (rankHistoryVO.rankIndex > 0) {
            rankView.setVisibility(View.VISIBLE);
            rankView.setText("排名第" + rankHistoryVO.rankIndex);
        } else {
            rankView.setVisibility(View.GONE);
        }

        // Both season times are formatted with DATE_PATTERN and joined by a dash into a single
        // range.
        timeView.setText(
                DateUtils.formatMillis(DATE_PATTERN, rankHistoryVO.seasonStartTime) + "-" +
                        DateUtils.formatMillis(DATE_PATTERN, rankHistoryVO.seasonEndTime));
    }

}
