package com.selberix.wegame.business.playstation;

import com.selberix.wegame.core.game.GameStartEvent;

/**
 * The game host's pages as GameProxy drives them: background, detail, match, loading and end
 * pages over the game's web view. GameActivity implements it.
 */
public interface GameEngineView {

    void loadBackground(String imgUrl);

    boolean checkSelfPermission(String permission, int requestCode);

    void joinChannel();

    void showMatchView(GameStartEvent event);

    void hideMatchView();

    void showGameDetailView();

    void hideGameDetailView();

    void showGameEndView(String battleId, boolean isFake);

    void hideGameEndView();

    void showBackground();

    void hideBackground();

    void showLoadingView();

    void hideLoadingView();

    boolean isDetailHidden();

    void setCanFinish(boolean canFinish);

    int getCurrentPageType();

    void finish();
}
