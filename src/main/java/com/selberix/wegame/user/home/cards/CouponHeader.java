/*
 * Section header row for the coupon area, with a constant title and a visible more label ending in
 * a right arrow, all set once in the constructor. Binding a PlaceholderModel adds nothing beyond
 * the base class.
 */
package com.selberix.wegame.user.home.cards;

import android.view.View;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.model.pojo.PlaceholderModel;

public class CouponHeader extends ItemViewHolder<PlaceholderModel> {

    private TextView titleView = findView(R.id.tv_title);
    private TextView moreView = findView(R.id.tv_more);

    public CouponHeader(View itemView) {
        super(itemView);
        titleView.setText("卡券包");
        moreView.setVisibility(View.VISIBLE);
        // The arrow goes in the right compound slot, and null clears the other three slots.
        moreView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableHelper.loadDrawable(getItemContext(),
                R.mipmap.icon_arrow_right), null);
    }

    @Override
    public void bindData(PlaceholderModel header) {
        super.bindData(header);
    }
}
