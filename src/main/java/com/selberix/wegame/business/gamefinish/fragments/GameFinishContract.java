/*
 * Declares the MVP contract for the game-result screen, pairing a presenter that loads and acts on
 * battle data with a view that renders it. The presenter's load methods take the battle, user and
 * game ids they need, while the action methods take no arguments and so depend on state the
 * implementation already holds. Results travel one way, from presenter to view through the show
 * methods, many of which carry a winState alongside the data.
 */
package com.selberix.wegame.business.gamefinish.fragments;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.wegame.battle.open.dto.AchievementDTO;
import com.selberix.wegame.battle.open.dto.BattleOutcomeDTO;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.welfare.open.dto.BattlePrizeListItemDTO;

import java.util.List;

/**
 * The outer class has no members of its own and only groups the two nested interfaces.
 */
public class GameFinishContract {
    /**
     * Every method here returns void except isDataReady, so loaded results can reach the screen
     * only through calls on ResultView.
     */
    public interface ResultPresenter extends MvpPresenter<ResultView> {
        void loadPrizes(long uid);

        void loadSegment(long uid, int gameId);

        void acceptInvite(String battleId);

        void loadOutcome(String battleId, long uid);

        /**
         * Unlike loadOutcome this takes a second id, myUid, which fits showAchievements receiving
         * two AchievementDTOs rather than one.
         */
        void loadAchievement(String battleId, long uid, long myUid);

        void backToChat(boolean changeGame);

        void loadLikeState(long uid, int button);

        void loadData();

        void inviteSwitchGame();

        void loadFriendState();

        void addFriend();

        void acceptFriend();

        void likeWithThumb();

        /**
         * This has no parameters, so the implementation must already hold the battle and user ids.
         */
        void likeWithHeart();

        void requestRestart();

        void startRematch();

        void continueRanking();

        void onExit();

        boolean isDataReady();
    }

    /**
     * As interface fields, MODE_NORMAL and MODE_FAKE are implicitly public static final and can be
     * read without any view instance.
     */
    public interface ResultView extends MvpView {
        /**
         * Normal battle mode is 0 and fake battle mode is 1.
         */
        int MODE_NORMAL = 0;
        int MODE_FAKE = 1;

        void showFriendAdded();

        void showRestartRequested();

        void setUpButtons(int gender);

        void showOtherExitConversation(long uid, String conversationId, boolean isFake);

        // 显示成就信息
        void showAchievements(AchievementDTO achievement, AchievementDTO friend);

        // 显示战斗结果概要
        void showOutcome(BattleOutcomeDTO outcomeDTO, long myUid, int winState);

        // 显示好友信息
        void showOpponent(GameServiceHelper.FightUserInfo fightUserInfo);

        // 构造再来一局的信息
        void showFightInvite(GameServiceHelper.PushMessageFightInvite fightInvite, int winState);

        // 显示段位变化
        void showSegmentChange(GetUserSegmentResponse.Result current, GetUserSegmentResponse.Result last, int winState);

        // 显示用户头像等信息
        void showUserInfo(LoginInfo userInfo);

        // 显示标题
        void showTitle(String tag);

        /**
         * Takes the same battleId and otherUid pair as showOtherQuitGame, so the view gets the
         * same identifying data whether the other player changes game or quits.
         */
        void showOtherChangeGame(String battleId, long otherUid);

        // 显示奖励列表
        void showPrizes(List<BattlePrizeListItemDTO> prizeList);

        void showFriendState(boolean isFriend);

        /**
         * The like kind arrives here as an int, while showLikeReceived gets it as the boolean
         * isThumb; the presenter matches this with separate likeWithThumb and likeWithHeart
         * actions.
         */
        void showLikeState(boolean liked, int likeType);

        void showBubble(boolean isMe, String message);

        void showOtherQuitGame(String battleId, long otherUid);

        void showLikeReceived(boolean isThumb);

        // 关闭当前游戏结束界面
        void closePage();

        /**
         * The friend-related show methods cover distinct states, from a pending request to a sent
         * one to a mutual friendship, answering the presenter's addFriend and acceptFriend.
         */
        void showMutualFriendIcon();

        void showFriendRequest();

        void showFriendRequestSent();

        void hideGameEnd();
    }
}
