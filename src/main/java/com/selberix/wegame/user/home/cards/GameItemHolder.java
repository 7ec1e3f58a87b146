/*
 * Cell for one game in a horizontal list: bindData loads the icon with rounded corners and sets
 * the name. A click passes the bound GamePackageDTO to an OnGameClickListener read from getTag().
 * A null gameInfo gives empty text and an empty icon URL.
 */
package com.selberix.wegame.user.home.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.user.R;

public class GameItemHolder extends ItemViewHolder<GamePackageDTO> {

    private ImageView iconView = findView(R.id.iv_game_icon);
    private TextView nameView = findView(R.id.tv_game_name);

    public GameItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(GamePackageDTO game) {
        super.bindData(game);
        // The corner radius is 8dp converted to pixels, and the rounded-shape drawable resource is
        // passed along with it.
        ImageHelper.displayWithRadiusRes(game.gameInfo != null ? game.gameInfo.iconUrl: "",
                iconView, R.drawable.imge_round_10_def_shape, UiUtils.dpToPx(getItemContext(), 8f));
        nameView.setText(game.gameInfo != null ? game.gameInfo.gameName : "");
    }

    @Override
    public void bindListener(final GamePackageDTO game, Object itemListener) {
        super.bindListener(game, itemListener);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, the click does nothing.
                OnGameClickListener listener = (OnGameClickListener) getTag();
                if (listener != null) {
                    listener.onGameClick(game);
                }
            }
        });
    }

    public interface OnGameClickListener {
        void onGameClick(GamePackageDTO game);
    }
}
