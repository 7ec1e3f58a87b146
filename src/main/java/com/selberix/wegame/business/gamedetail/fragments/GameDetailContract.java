/*
 * Pairs an MVP view and presenter for a game detail screen. The view binds detail info, with a
 * flag telling whether it came from cache, toggles its actions and start button, starts games and
 * shows a shortcut tip. The presenter loads either detail variant, handles each result shape,
 * reacts to start clicks and rank opening, and reports a tab count.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.wegame.business.gamedetail.pojo.GameDetailInfo;
import com.selberix.wegame.game.open.dto.GameDetailResult;
import com.selberix.wegame.game.open.dto.SingleGameDetailV2Result;

public class GameDetailContract {

    public interface View2 extends MvpView, StateLayout2 {
        void bindGameDetail(GameDetailInfo detailInfo, boolean fromCache);
        void startGame(String battleId, String openId);
        void setActionsEnabled(boolean enabled);
        void setStartButtonEnabled(boolean isEnable);
        void startGame();
        void showShortcutTip();
    }

    public interface Presenter extends MvpPresenter<View2> {
        void loadDetailByFightType(boolean refreshRanking);
        void loadDetail(boolean refreshRanking);
        void loadSingleDetail(boolean refreshRanking);
        void onStartGameClick(GameDetailInfo detailInfo);
        /**
         * One handler per response shape: GameDetailResult is the value type of DetailResponse,
         * and SingleGameDetailV2Result is that of SingleDetailResponse.
         */
        void handleGameDetailResult(GameDetailResult detailResult);
        void handleSingleGameDetailResult(SingleGameDetailV2Result detailResult);
        void openRankList(GameDetailInfo detailInfo);

        int getTabCount();
        void onRefresh();
    }

}
