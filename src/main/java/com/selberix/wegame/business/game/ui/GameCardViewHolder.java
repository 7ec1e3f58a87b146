/*
 * Binds one GameInfo to a game card and logs its first appearance. bindGame stores the item, fills
 * the name and player-count text, and loads the rounded cover. It shows the download bar only
 * while progress is above zero and chooses a label from the game type. onCreated reads the stored
 * item back, sends a game_show event once and marks the GameInfo as shown.
 */
package com.selberix.wegame.business.game.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;

public class GameCardViewHolder extends ItemViewHolder {

    private ImageView  coverView;
    private TextView nameView;
    private TextView tipsView;
    private TextView labelView;
    private WGLottieAnimationView progressView;

    public GameCardViewHolder(View root) {
        super(root);
        coverView = (ImageView) root.findViewById(R.id.iv_game_bg);
        nameView = (TextView) root.findViewById(R.id.tv_game_name);
        tipsView = (TextView) root.findViewById(R.id.tv_playing_tips);
        progressView = (WGLottieAnimationView) root.findViewById(R.id.download_progress);
        labelView = (TextView) root.findViewById(R.id.label);
    }

    /**
     * Casts straight to GameInfo, so any other item type throws ClassCastException here.
     */
    @Override
    public void onBindItem(Object data) {
        bindGame((GameInfo) data);
    }

    public void bindGame(GameInfo game) {
        super.onBindItem(game);
        // 1.set the current game item object
        setItem(game);
        // 2.set game name content
        nameView.setText(game.getName());
        // 3.设置游戏描述
        tipsView.setText(getItemContext().getResources().getString(game.getGameType() == 1 ? R.string.tips_is_playting : R.string.tips_is_single_playting, game.getPlayerCount()));
        // 4.set rounded cover image
        final float radius = UiUtils.dpToPx(getItemContext(), 8);
        // All four corners are rounded by 8 dp, converted to pixels for this screen.
        ImageHelper.display(game.getCoverUrl(), coverView, radius, 0, AbsImageLoader.CornerType.ALL);
        // 5.set download progress
        if (game.getProgress() > 0f) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(game.getProgress());
        } else {
            progressView.setVisibility(View.GONE);
        }
        // 6.set game type label
        CharSequence label = null;
        // Types 0, 4 and 3 get their own text and background, type 6 gets only a background, and
        // any other type gets the season text only when season is 1. So a type 6 game with tips
        // shows them on the custom background, and another type with season 0 shows its tips with
        // a null background.
        Drawable labelBackground = null;
        if (game.getGameType() == 0) {
            label = getItemContext().getText(R.string.game_type_single);
            labelBackground = DrawableHelper.loadDrawable(getItemContext(), R.raw.label_bg_standgame);
        } else if (game.getGameType() == 4) {
            label = getItemContext().getText(R.string.game_type_chapter);
            labelBackground = DrawableHelper.loadDrawable(getItemContext(), R.raw.label_bg_levelgame);
        } else if (game.getGameType() == 3) {
            label = getItemContext().getText(R.string.game_type_multi);
            labelBackground = DrawableHelper.loadDrawable(getItemContext(), R.raw.label_bg_multiplayer);
        } else if (game.getGameType() == 6) {
            labelBackground = DrawableHelper.loadDrawable(getItemContext(), R.raw.label_bg_custom);
        } else {
            if (game.getSeason() == 1) {
                label = getItemContext().getText(R.string.game_season);
                labelBackground = DrawableHelper.loadDrawable(getItemContext(), R.raw.label_bg_season);
            }
        }

        // Falls back to the game's tips; if those are empty too, the label is hidden.
        if (TextUtils.isEmpty(label)) {
            label = game.getTips();
        }
        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
            labelView.setBackground(labelBackground);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();

        // getItem is the object set in bindGame, so an unbound holder logs nothing.
        if (getItem() != null) {
            GameInfo gameInfo = (GameInfo) getItem();
            if (!gameInfo.wasShown()) {
                // 外部日志输出
                AcLogger.newEvent("game_show")
                        .put("wegameid", String.valueOf(gameInfo.getWegameId()))
                        .put("pos", String.valueOf(getLayoutPosition()))
                        .put("season", String.valueOf(gameInfo.getSeason()))
                        .commit();
                // The flag lives on the GameInfo, not the holder, so a recycled holder showing the
                // same game does not log it again.
                gameInfo.setShown(true);
            }
        }
    }
}
