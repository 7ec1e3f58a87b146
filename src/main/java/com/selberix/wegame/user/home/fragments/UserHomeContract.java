/*
 * Declares the MVP pair for a user's home page. The presenter holds the viewed uid, loads that
 * user's detail, state, game history, play count and welfare, and handles actions such as editing,
 * inviting, opening settings and removing a friend. The view renders the header, play stats,
 * online state and list adapter, and updates the game card. GameCardDialog calls isFriend to
 * choose its button label, and calls onGameClick when its action finishes.
 */
package com.selberix.wegame.user.home.fragments;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.user.open.dto.UserDetailDTO;

public class UserHomeContract {

    interface Presenter extends MvpPresenter<View2> {

        void setUid(long uid);

        long getUid();

        String getNickName();

        void loadGameHistory();

        void loadPlayCount();

        void loadUserDetail();

        void loadUserState();

        void loadWelfare();

        boolean isReady();

        void onReady(boolean isEmptyPage);

        void loadGameCard(GamePackageDTO gamePackageDTO);

        void openEditPage(boolean isEditStats);

        void inviteGame(int inviteGameId);

        void openWelfare();

        /**
         * GameCardDialog passes its matchBattle flag as fromCard.
         */
        void onGameClick(GamePackageDTO gamePackageDTO, boolean fromCard);

        /**
         * GameCardDialog shows the invite label when this returns true and the add-friend label
         * otherwise, unless an earlier rule applies.
         */
        boolean isFriend();

        void deleteFriend();

        void openSettings();

    }

    interface View2 extends MvpView, StateLayout2 {

        void createAdapter(ObservableItemList<Object> dataList);

        void updateHeader(UserDetailDTO userInfo);

        void updatePlayInfo(int winTimes, int loseTimes);

        void updateUserState(UserStateDTO userStateRes);

        void setMoreMenuVisibility(boolean visibility);

        void updateApplyBtn(UserDetailDTO userDetail);

        void updateGameCard(BattlerDTO battler, int gameId);

        void showAddFriendDialog(UserDetailDTO userInfo, String text);
    }

}
