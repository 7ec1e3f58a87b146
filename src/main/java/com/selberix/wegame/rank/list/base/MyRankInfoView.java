/*
 * Panel showing the viewer's own standing. The avatar and nickname come from the current login
 * info, while the rank position and score come from a RankInfo. bindRankInfo hides the whole panel
 * for null; otherwise it fills the order and value texts, choosing labels and backgrounds by
 * whether a rank exists and by the value's type.
 */
package com.selberix.wegame.rank.list.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.util.DateUtils;
import com.selberix.library.util.FormatUtils;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.model.RankType;

public class MyRankInfoView extends LinearLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView orderView;
    private TextView orderInfoView;
    private TextView rankValueView;
    private TextView rankValueUnitView;

    public MyRankInfoView(Context context) {
        super(context);
        // Every constructor inflates the same child layout and looks up its views.
        init(context);
    }

    public MyRankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRankInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view, which then acts as the vertical container.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rank_my_rank_info, this);
        setOrientation(VERTICAL);

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);

        orderView = (TextView) findViewById(R.id.tv_order);
        orderInfoView = (TextView) findViewById(R.id.tv_order_info);

        rankValueView = (TextView) findViewById(R.id.tv_rank_value);
        rankValueUnitView = (TextView) findViewById(R.id.tv_rank_value_unit);
    }

    public void bindRankInfo(RankInfo info) {
        if (info == null) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        // The name and avatar belong to the logged-in user; they are not taken from info.
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        ImageHelper.displayCircle(loginInfo.avatar, avatarView);
        nameView.setText(loginInfo.nickName);

        // A rank of 0 or below means unranked. For example, rank 5 shows "5" with the order label,
        // while rank 0 shows the none text on the disabled background.
        if (info.rank > 0) {
            orderView.setText(String.valueOf(info.rank));
            orderInfoView.setText(R.string.rank_order_tips_order);
            orderInfoView.setBackgroundResource(R.drawable.rank_my_rank_order_label_bg);
        } else {
            orderView.setText(R.string.rank_order_none);
            orderInfoView.setText(R.string.rank_order_tips_out);
            orderInfoView.setBackgroundResource(R.drawable.rank_my_rank_disable_label_bg);
        }

        // A negative value skips this block, leaving the value texts as they were before.
        if (info.value >= 0) {
            if (info.valueType == RankType.TYPE_VITALITY) {
                rankValueUnitView.setText(R.string.rank_value_unit_vitality);
                // The value is multiplied by 1000 before duration formatting, so 90 becomes 90000.
                rankValueView.setText(DateUtils.formatDurationWith(info.value * 1000, DateUtils.ONE_DECIMAL_FORMAT));
            } else if (info.valueType == RankType.TYPE_TALENT) {
                rankValueUnitView.setText(R.string.rank_value_unit_talent);
                rankValueView.setText(FormatUtils.formatCountShort(info.value));
            }
            // Set for any non-negative value, including a type that matches neither branch; in
            // that case the unit text is left unchanged.
            rankValueUnitView.setBackgroundResource(R.drawable.rank_my_rank_value_label_bg);
        }

    }

    /**
     * Result handed back by loadMyRank. A rank at or below 0 shows as unranked, and a negative
     * value leaves the value texts untouched.
     */
    public static class RankInfo {

        public final int rank;
        public final int value;
        public final int valueType;

        public RankInfo(int rank, int value, int valueType) {
            this.rank = rank;
            this.value = value;
            this.valueType = valueType;
        }

    }
}
