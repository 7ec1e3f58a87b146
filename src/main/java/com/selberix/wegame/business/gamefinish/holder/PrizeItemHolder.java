/*
 * Binds one prize entry in the prize row: the constructor looks up the image and name views once,
 * and each setData call casts the item to BattlePrizeListItemDTO and fills those views.
 */
package com.selberix.wegame.business.gamefinish.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.R;
import com.selberix.wegame.welfare.open.dto.BattlePrizeListItemDTO;

public class PrizeItemHolder extends ItemViewHolder {

    /**
     * Handed to the adapter together with this class so that it can inflate and bind each prize
     * row.
     */
    public static final int LAYOUT_RES = R.layout.layout_single_game_prize_item;

    private ImageView prizeImage;
    private TextView prizeName;

    public PrizeItemHolder(View convertView) {
        super(convertView);

        prizeImage = (ImageView) findView(R.id.iv_prize_image);
        prizeName = (TextView) findView(R.id.tv_prize_name);
    }

    @Override
    public void setData(Object data) {
        // Any item that is not a BattlePrizeListItemDTO fails here with a ClassCastException.
        bindItem((BattlePrizeListItemDTO) data);
    }

    public void bindItem(BattlePrizeListItemDTO item) {
        // Passes the item to the base holder before filling the image and name.
        super.setData(item);
        ImageHelper.display(item.imageUrl, prizeImage, R.drawable.imge_def_shape);
        prizeName.setText(item.prizeName);
    }
}
