/*
 * Row showing the user's coupon summary: bindData shows or hides a red badge from showBadge and,
 * when unreceived items exist, shows a subtitle with the count highlighted. A click clears the
 * badge both on screen and in the bound PrizeSummaryDTO, so rebinding the same object keeps it
 * hidden. It then passes the item and the earlier badge state to the OnCouponClickListener from
 * getTag(), if one is set.
 */
package com.selberix.wegame.user.home.cards;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.wegame.user.R;
import com.selberix.wegame.welfare.open.dto.PrizeSummaryDTO;

public class CouponItemHolder extends ItemViewHolder<PrizeSummaryDTO> {

    private TextView titleView = findView(R.id.tv_title);
    private TextView subTitleView = findView(R.id.tv_sub_title);
    private View redDotView = findView(R.id.v_red_point);

    public CouponItemHolder(View itemView) {
        super(itemView);
        titleView.setText("我的卡券");
    }

    @Override
    public void bindData(PrizeSummaryDTO summary) {
        super.bindData(summary);
        if (summary.showBadge) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
        // A count of zero or less hides the subtitle. For a count of 3, the formatted string gets
        // a colour span over the first "3" it contains, from that index to index plus one.
        if (summary.notReceiveCount > 0) {
            String countStr = String.valueOf(summary.notReceiveCount);
            String subTitle = getItemContext().getResources().getString(R.string.receive_count, countStr);
            int startIndex = subTitle.indexOf(countStr);
            int endIndex = startIndex + countStr.length();
            SpannableString spannableString = new SpannableString(subTitle);
            (spannableString).setSpan(new ForegroundColorSpan(ContextCompat.getColor(getItemContext(), R.color.c_main)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(spannableString);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListener(final PrizeSummaryDTO summary, final Object itemListener) {
        super.bindListener(summary, itemListener);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is read before clearing so the listener learns whether the badge was
                // visible at the moment of the tap.
                final boolean redDotShowing = summary.showBadge;
                summary.showBadge = false;
                redDotView.setVisibility(View.GONE);
                OnCouponClickListener listener = (OnCouponClickListener) getTag();
                if (listener != null) {
                    listener.onCouponClick(itemView, summary, redDotShowing);
                }
            }
        });
    }

    public interface OnCouponClickListener {

        void onCouponClick(View anchor, PrizeSummaryDTO summaryDTO, boolean badgeShowing);
    }
}
