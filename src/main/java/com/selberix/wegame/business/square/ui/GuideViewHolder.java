/*
 * Binds a guide card in a multi-type list. The wrapped GuideItem supplies the title, subtitle and
 * button text. The background picture is chosen from the logged-in account's gender and drawn with
 * 12dp rounded corners.
 */
package com.selberix.wegame.business.square.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.list.ItemWrapper;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.business.square.pojo.GuideItem;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

public class GuideViewHolder extends ItemViewHolder {

    /**
     * The four views are looked up in field initializers, which run right after super(view)
     * returns and before the constructor body.
     */
    private ImageView backgroundView = (ImageView) findView(R.id.iv_bg);
    private TextView titleView = (TextView) findView(R.id.tv_title);
    private TextView subTitleView = (TextView) findView(R.id.tv_sub_title);
    private TextView actionButton = (TextView) findView(R.id.tv_btn);

    @Override
    public void bindData(Object item) {
        // Both bind paths end in bindGuide, and the item must be an ItemWrapper around a GuideItem
        // or the casts fail.
        bindGuide((ItemWrapper) item);
    }

    public GuideViewHolder(View view) {
        super(view);
    }

    public void bindGuide(ItemWrapper itemWrapper) {
        super.bindData(itemWrapper);
        GuideItem guideItem = (GuideItem) itemWrapper.getItem();
        titleView.setText(guideItem.title);
        subTitleView.setText(guideItem.subTitle);
        actionButton.setText(guideItem.btnText);

        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        // The picture defaults to find_pic_guide_f. Only a logged-in account with gender 1
        // switches it to find_pic_guide_m, so a null login or any other gender value keeps the
        // default.
        int modeImageResId = R.drawable.find_pic_guide_f;
        if (loginInfo != null) {
            if (loginInfo.gender == 1) {
                modeImageResId = R.drawable.find_pic_guide_m;
            } else {
                modeImageResId = R.drawable.find_pic_guide_f;
            }
        }
        ImageHelper.display(modeImageResId, backgroundView, UiUtils.dpToPxRounded(getItemContext(), 12.0f));

    }


}
