/*
 * Drives the post-game result screen. Once the view is attached, it builds a GameFinishModel from
 * the fragment arguments. loadData then finds the opponent and requests the outcome, achievements,
 * prizes or rank, and the friend and like states, passing each answer to the view. Every request
 * answers through a callback, so the three loaded flags and the outcome and segment held by the
 * model let whichever response arrives last complete the combined display. A fake game makes no
 * outcome request and instead builds a run-away result locally, in which the opponent wins. User
 * actions (rematch, switch game, back to chat, like, add friend) go through the GameController and
 * log an event, while pushes from the game service, the user channel and the notification engine
 * update the view.
 */
package com.selberix.wegame.business.gamefinish.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.wegame.battle.open.dto.AchievementDTO;
import com.selberix.wegame.battle.open.dto.BattleOutcomeDTO;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.game.GameCallback;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceDelegate;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.business.gamefinish.model.GameFinishModel;
import com.selberix.wegame.welfare.open.dto.BattlePrizeListItemDTO;

import java.util.ArrayList;
import java.util.List;

public class GameFinishPresenter extends BasePresenter<GameFinishContract.ResultView, GameFinishModel>
        implements GameFinishContract.ResultPresenter, PacketFilter, GameServiceDelegate, INotifyListener {

    /**
     * Channel and the two event names subscribed in onCreate and removed in onDestroy; accept
     * compares incoming events against the same two constants, so changing one changes both the
     * subscription and the dispatch.
     */
    private static final String channelName = "user";
    private static final String loveAlterEvent = "user-receive-love-alter";
    private static final String likeAlterEvent = "user-receive-like-alter";

    /**
     * Apply id of the latest friend request from the current opponent, set only by onNotify;
     * acceptFriend does nothing while it is null or empty.
     */
    private String applyId;
    /**
     * Controller given at construction; it supplies the fighter list, the start event and the last
     * segment result, and carries out every navigation action.
     */
    private GameController gameFlow;
    /**
     * Each flag turns true when its request finishes, whether it succeeded or failed, and no code
     * resets one to false, so once isDataReady returns true it stays true.
     */
    private boolean selfAchievementLoaded, otherAchievementLoaded, outcomeLoaded;

    /**
     * Read from the isFake argument in onViewAttached; it chooses between the locally built
     * run-away result and the server outcome and achievement requests.
     */
    private boolean isFakeGame;

    @Override
    public boolean isDataReady() {
        // Needs the outcome callback and both achievement callbacks, self and opponent, to have
        // returned.
        return selfAchievementLoaded && otherAchievementLoaded && outcomeLoaded;
    }

    public GameFinishPresenter(GameController gameFlow) {
        this.gameFlow = gameFlow;
    }

    @Override
    public void onCreate() {
        // onDestroy removes exactly these four registrations, so adding or changing one here needs
        // the matching removal there.
        GameService.getInstance().addDelegate(this);
        ChannelManager.getInstance().subscribe(channelName, new String[]{loveAlterEvent, likeAlterEvent}, this);
        GenericFramework.getInstance().getEngine().addObserverByName("notification_add_request", this);
        GenericFramework.getInstance().getEngine().addObserverByName("notification_add_approve", this);
    }

    @Override
    public void onViewAttached() {
        // The model is only created here, so loadData and every other method that reads model must
        // run after the view is attached.
        int gameId = BundleExtras.getInt(view.getBundleArguments(), "gameId");
        String battleId = BundleExtras.getString(view.getBundleArguments(), "battleId");
        String gameCode = BundleExtras.getString(view.getBundleArguments(), "gameCode");
        isFakeGame = BundleExtras.getBoolean(view.getBundleArguments(), "isFake");
        setModel(new GameFinishModel(gameId, battleId, gameCode));
    }

    @Override
    public void loadData() {
        // Without login info no data is requested and no opponent is shown; only exitBattle at the
        // end still runs.
        final LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (loginInfo != null) {
            model.setUserId(loginInfo.uid);
            view.showUserInfo(loginInfo);
            // Takes the first fighter whose uid differs from the local one: with fighters 10, 20,
            // 30 and local uid 10 the opponent is 20. A null or empty list, or one holding only
            // the local user, leaves otherInfo null.
            final List<GameServiceHelper.FightUserInfo> userList = gameFlow.getFightUserInfoList();
            GameServiceHelper.FightUserInfo otherInfo = null;
            if (userList != null && !userList.isEmpty()) {
                for (GameServiceHelper.FightUserInfo fightUserInfo : userList) {
                    if (fightUserInfo.uid != loginInfo.uid) {
                        otherInfo = fightUserInfo;
                        break;
                    }
                }
            }
            // In a fake game no achievement or prize list is requested here; the rank is loaded
            // directly. In a real game the local user's achievement is loaded and the rank is
            // loaded later, by loadPrizes.
            if (isFakeGame) {
                loadSegment(loginInfo.uid, model.getBattleType());
            } else {
                loadAchievement(model.getBattleId(), loginInfo.uid, loginInfo.uid);
                loadPrizes(loginInfo.uid);
            }
            // The fallback runs when no opponent was found or the found one has an empty nickname;
            // an opponent with a nickname is shown at once in the else branch.
            if (otherInfo == null || TextUtils.isEmpty(otherInfo.nickName)) {
                Logger.debug("WeGameCore can not get battle users info,otherInfo is null," + (otherInfo == null ? "0" : String.valueOf(otherInfo.uid)));
                //对方信息缺失时从开局事件中查找对方uid
                final GameServiceHelper.FightUserInfo finalOtherInfo = otherInfo;
                // Every branch of this asynchronous lookup ends in showOpponentInfo, with an empty
                // opponent when no uid is found or the detail lookup fails, so the outcome,
                // achievement, like and friend loading is always started from one of them.
                gameFlow.getGameStartEvent(new ErrorCallback<GameStartEvent>() {
                    @Override
                    public void onError(int errorCode, String reason) {
                        showOpponentInfo(loginInfo, createEmptyOpponent());
                        Logger.error("WeGameCore can not get battle users info," + reason);
                        //统计wegame伴随游戏情况
                        AcLogger.create("game_finish_error")
                                .put("gameId", String.valueOf(model.getBattleType()))
                                .put("wegameid", String.valueOf(model.getBattleType()))
                                .put("reason", reason)
                                .commit();

                    }

                    @Override
                    public void onResult(GameStartEvent event) {
                        long otherUid = 0;
                        // An opponent found in the fighter list without a nickname keeps its uid,
                        // and only its details are fetched again.
                        if (finalOtherInfo != null) {
                            otherUid = finalOtherInfo.uid;
                        } else if (event.startGameParams.getUserIds() != null
                                && event.startGameParams.getUserIds().length > 0) {
                            // Each uid that differs from the local one overwrites otherUid, so the
                            // last such uid in the array wins: with 10, 20, 30 and local uid 10
                            // the result is 30.
                            long[] uidArray = event.startGameParams.getUserIds();
                            for (long uid : uidArray) {
                                if (loginInfo.uid != uid) {
                                    otherUid = uid;
                                }
                            }
                        } else {
                            Logger.error("WeGameCore can not get battle users info");
                        }

                        // A uid of 0 means no opponent could be identified by either source.
                        if (otherUid != 0) {
                            model.loadFightUserInfo(otherUid, new ErrorCallback<GameServiceHelper.FightUserInfo>() {
                                @Override
                                public void onError(int errorCode, String reason) {
                                    showOpponentInfo(loginInfo, createEmptyOpponent());
                                    Logger.error("WeGameCore can not get users detail info with uid");
                                    AcLogger.create("game_finish_error")
                                            .put("gameId", String.valueOf(model.getBattleType()))
                                            .put("wegameid", String.valueOf(model.getBattleType()))
                                            .put("reason", "findByUid fail")
                                            .commit();
                                }

                                @Override
                                public void onResult(GameServiceHelper.FightUserInfo result) {
                                    showOpponentInfo(loginInfo, result);
                                }
                            });
                        } else {
                            showOpponentInfo(loginInfo, createEmptyOpponent());
                            AcLogger.create("game_finish_error")
                                    .put("gameId", String.valueOf(model.getBattleType()))
                                    .put("wegameid", String.valueOf(model.getBattleType()))
                                    .put("reason", "otherUid=0")
                                    .commit();
                        }
                    }
                });
            } else {
                // The fighter list gave a complete opponent, so no extra lookup is needed.
                showOpponentInfo(loginInfo, otherInfo);
            }
        }

        // Runs whether or not login info existed, right after the requests above are issued rather
        // than after they finish.
        GameService.getInstance().exitBattle();
    }

    /**
     * Placeholder with empty text fields so the view has something to render; its uid and gender
     * are left unset here.
     */
    private GameServiceHelper.FightUserInfo createEmptyOpponent() {
        GameServiceHelper.FightUserInfo userInfo = new GameServiceHelper.FightUserInfo();
        userInfo.nickName = "";
        userInfo.constel = "";
        userInfo.city = "";
        userInfo.avatarUrl = "";
        return userInfo;
    }

    /**
     * Central step once the opponent is known: storing the opponent's uid as friend id feeds later
     * logs, friend actions, notification matching and share-invite filtering, then it starts the
     * outcome and opponent achievement loads, or the run-away result in a fake game.
     */
    private void showOpponentInfo(LoginInfo loginInfo, @NonNull GameServiceHelper.FightUserInfo otherInfo) {
        view.showOpponent(otherInfo);
        // The opponent's gender chooses the buttons and is passed on to loadLikeState as the
        // button kind.
        view.setUpButtons(otherInfo.gender);
        model.setFriendId(otherInfo.uid);
        if (isFakeGame) {
            showRunAwayResult(loginInfo, otherInfo);
        } else {
            loadOutcome(model.getBattleId(), loginInfo.uid);
            loadAchievement(model.getBattleId(), otherInfo.uid, loginInfo.uid);
        }
        loadLikeState(otherInfo.uid, otherInfo.gender);
        loadFriendState();
    }

    /**
     * 构造逃跑dto
     */
    private void showRunAwayResult(LoginInfo loginInfo, GameServiceHelper.FightUserInfo otherInfo) {
        // Builds a two-player outcome with no server call: the local user has 0 wins, the opponent
        // has 1 and is the winner, so getWinState gives the local user 2 (loss), or 0 if the
        // opponent's uid is 0.
        BattleOutcomeDTO battleOutcome = new BattleOutcomeDTO();
        List<BattlerDTO> cattlerList = new ArrayList<>();
        BattlerDTO battlerDTO = new BattlerDTO();
        battlerDTO.uid = loginInfo.uid;
        battlerDTO.avatarUrl = loginInfo.avatar;
        battlerDTO.gender = loginInfo.gender;
        battlerDTO.nickName = loginInfo.nickName;
        battlerDTO.winTimes = 0;
        cattlerList.add(battlerDTO);

        BattlerDTO battlerDTO2 = new BattlerDTO();
        battlerDTO2.uid = otherInfo.uid;
        battlerDTO2.avatarUrl = otherInfo.avatarUrl;
        battlerDTO2.gender = otherInfo.gender;
        battlerDTO2.nickName = otherInfo.nickName;
        battlerDTO2.winTimes = 1;
        cattlerList.add(battlerDTO2);
        battleOutcome.cattlerList = cattlerList;
        battleOutcome.winUid = battlerDTO2.uid;

        // All three flags are set so that isDataReady reports true for this run-away result.
        outcomeLoaded = true;
        selfAchievementLoaded = true;
        otherAchievementLoaded = true;

        view.showOutcome(battleOutcome, loginInfo.uid
                , getWinState(battleOutcome.winUid, loginInfo.uid));
        view.showTitle("逃跑局");
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then the registrations made in onCreate are removed.
        super.onDestroy();
        GameService.getInstance().removeDelegate(this);
        ChannelManager.getInstance().unsubscribe(channelName, new String[]{loveAlterEvent, likeAlterEvent}, this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_add_request", this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_add_approve", this);
    }

    @Override
    public void loadOutcome(String battleId, final long uid) {
        // Outcome and rank arrive independently: this callback shows the segment change only if
        // the model already holds a segment, and loadSegment shows it only if the model already
        // holds an outcome, so whichever answer comes second completes it.
        model.loadBattleOutcome(battleId, uid, new ErrorCallback<BattleOutcomeDTO>() {
            @Override
            public void onError(int errorCode, String reason) {
                // The flag is set even on failure, so isDataReady can still become true. The view
                // gets a null outcome and draw state 0.
                outcomeLoaded = true;
                // Draw state 0 with a null outcome lets the view render an empty result.
                view.showOutcome(null, uid, 0/*isWin*/);
            }

            @Override
            public void onResult(BattleOutcomeDTO outcome) {
                outcomeLoaded = true;
                view.showOutcome(outcome, uid, getWinState(outcome.winUid, uid));
                if (model.getUserSegment() != null) {
                    view.showSegmentChange(model.getUserSegment()
                            , gameFlow.getLastSegmentResult()
                            , getWinState(model.getBattleOutcome().winUid, uid));
                    // Stored as the last segment, so the next finished game is compared against
                    // this one.
                    gameFlow.setLastSegmentResult(model.getUserSegment());
                }
            }
        });
    }

    @Override
    public void loadAchievement(String battleId, final long uid, final long myUid) {
        // When uid equals myUid the call is for the local user and sets selfAchievementLoaded;
        // otherwise it sets otherAchievementLoaded. loadData makes the first kind of call and
        // showOpponentInfo the second.
        model.loadAchievement(battleId, uid, uid == myUid,
                new ErrorCallback<AchievementDTO>() {
                    @Override
                    public void onError(int errorCode, String reason) {
                        if (uid == myUid) {
                            selfAchievementLoaded = true;
                        } else {
                            otherAchievementLoaded = true;
                        }
                        // Achievements are shown once both sides have answered, whichever answered
                        // last. Example: self succeeds first and nothing is shown; the opponent
                        // fails next, both flags are true, and showAchievements runs with what the
                        // model holds.
                        if (selfAchievementLoaded && otherAchievementLoaded) {
                            view.showAchievements(model.getMyAchievement(),
                                    model.getFriendAchievement());
                        }
                    }

                    @Override
                    public void onResult(AchievementDTO achievementInfo) {
                        if (uid == myUid) {
                            selfAchievementLoaded = true;
                        } else {
                            otherAchievementLoaded = true;
                        }
                        // Same rule as the error branch, so a success and a failure complete the
                        // pair in the same way.
                        if (selfAchievementLoaded && otherAchievementLoaded) {
                            view.showAchievements(model.getMyAchievement(),
                                    model.getFriendAchievement());
                        }
                    }
                });
    }

    @Override
    public void loadSegment(final long uid, int gameId) {
        // Argument types 0 and 2 skip the rank request entirely; any other type, such as type 1
        // which the logs record as season 1, requests it.
        int type = BundleExtras.getInt(view.getBundleArguments(), "type");
        if (type == 0 || type == 2) {
            return;
        }
        // A failed rank request is ignored and no segment change is shown.
        model.loadUserSegment(uid, gameId, new ErrorCallback<GetUserSegmentResponse.Result>() {
            @Override
            public void onError(int errorCode, String reason) {
            }

            @Override
            public void onResult(GetUserSegmentResponse.Result result) {
                if (result != null) {
                    // In a fake game one star is taken off the returned result before display,
                    // never going below 0, and it is shown as a loss (2) with no previous segment;
                    // a result with 3 stars is shown with 2.
                    if (isFakeGame) {
                        if (result.star > 0) {
                            result.star--;
                        }
                        view.showSegmentChange(result, null, 2);

                    }
                    // If the outcome is not in the model yet, nothing is shown here and
                    // loadOutcome shows the change once it arrives.
                    if (model.getBattleOutcome() != null) {
                        view.showSegmentChange(result
                                , gameFlow.getLastSegmentResult()
                                , getWinState(model.getBattleOutcome().winUid, uid));
                    }
                    // Stored as the last segment in every case where a result came back, fake game
                    // included, after the comparison above has used the previous value.
                    gameFlow.setLastSegmentResult(result);
                }
            }
        });
    }

    @Override
    public void inviteSwitchGame() {
        // All callbacks are empty, so the result of the switch request is not shown here; the log
        // below is written as soon as the request is issued.
        gameFlow.changeGame(model.getUserId(), model.getFriendId(), model.getBattleId(), new GameCallback() {
            @Override
            public void onGameStart() {
            }

            @Override
            public void onGameEvent(String event) {
            }

            @Override
            public void onGameEnd() {
            }

            @Override
            public void onGameError(String error) {
            }
        });

        int type = BundleExtras.getInt(view.getBundleArguments(), "type");
        // season is "1" only for argument type 1 and "0" otherwise, the same rule every result log
        // in this presenter uses.
        AcLogger.create("change_game_result")
                .put("battleid", model.getBattleId())
                .put("wegameid", String.valueOf(model.getBattleType()))
                .put("season", (type == 1 ? "1" : "0"))
                .put("uid2", String.valueOf(model.getFriendId()))
                .commit();
    }

    @Override
    public void loadPrizes(final long uid) {
        // Prizes and rank are alternatives: a non-empty prize list is shown and no rank is
        // requested, while an error, a null list or an empty list falls back to loadSegment. With
        // two prizes the view gets only the prizes.
        model.loadBattlePrizes(new ErrorCallback<List<BattlePrizeListItemDTO>>() {
            @Override
            public void onError(int errorCode, String reason) {
                loadSegment(uid, model.getBattleType());
            }

            @Override
            public void onResult(List<BattlePrizeListItemDTO> result) {
                if (result == null || result.isEmpty()) {
                    loadSegment(uid, model.getBattleType());
                } else {
                    view.showPrizes(result);
                }
            }
        });
    }

    @Override
    public void loadLikeState(final long uid, final int button) {
        // showOpponentInfo passes the opponent's gender here, so a value of 1 queries the like
        // state and any other value the love state; the same value goes back to the view with the
        // answer. Failures leave the state unshown.
        if (button == 1) {
            model.queryLikeState(uid, new ErrorCallback<Boolean>() {
                @Override
                public void onError(int errorCode, String reason) {
                }

                @Override
                public void onResult(Boolean result) {
                    view.showLikeState(result, button);
                }
            });
        } else {
            model.queryLoveState(uid, new ErrorCallback<Boolean>() {
                @Override
                public void onError(int errorCode, String reason) {
                }

                @Override
                public void onResult(Boolean result) {
                    view.showLikeState(result, button);
                }
            });

        }
    }

    @Override
    public void loadFriendState() {
        // Errors are ignored; the view only changes when a state is returned.
        model.queryFriendState(new ErrorCallback<Boolean>() {
            @Override
            public void onError(int errorCode, String reason) {
            }

            @Override
            public void onResult(Boolean result) {
                view.showFriendState(result);
            }
        });
    }

    @Override
    public void addFriend() {
        // Only a true answer shows that the request was sent; false or an error gives no feedback.
        model.applyFriend(new ErrorCallback<Boolean>() {
            @Override
            public void onError(int errorCode, String reason) {
            }

            @Override
            public void onResult(Boolean isFriend) {
                if (isFriend) {
                    view.showFriendRequestSent();
                }
            }
        });
    }

    @Override
    public void acceptFriend() {
        // applyId comes from a matching notification_add_request handled in onNotify; before one
        // arrives this method does nothing.
        if (!TextUtils.isEmpty(applyId)) {
            Bundle bundle = new Bundle();
            bundle.putString("pos", "3");
            bundle.putString("applyId", applyId);
            bundle.putLong("uid", model.getFriendId());
            // The dispatch answers with a bundle; only a true succ flag updates the view, and
            // Bundle.getBoolean treats a missing flag as false.
            GundamDispatcher.dispatch("accept_apply", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle.getBoolean("succ")) {
                        view.showBubble(false, "很高兴认识你，新朋友");
                        view.showMutualFriendIcon();
                    }
                }
            });
        }
    }

    @Override
    public void likeWithThumb() {
        // The log type is "0" when the model reports the opponent as a friend already and "1"
        // otherwise.
        model.likeUser();
        AcLogger.create("user_comment")
                .put("uid2", String.valueOf(model.getFriendId()))
                .put("pos", "0")
                .put("type", model.isFriend() ? "0" : "1")
                .put("imid", GameService.getInstance().getConversationId())
                .put("commenttype", "1")
                .commit();
    }

    @Override
    public void likeWithHeart() {
        // Gives love to the opponent, then logs it with the same season rule as the other result
        // logs.
        model.giveLove();
        int type = BundleExtras.getInt(view.getBundleArguments(), "type");
        AcLogger.create("like_game_result")
                .put("battleid", model.getBattleId())
                .put("wegameid", String.valueOf(model.getBattleType()))
                .put("season", (type == 1 ? "1" : "0"))
                .put("uid2", String.valueOf(model.getFriendId()))
                .commit();
    }

    @Override
    public void backToChat(boolean changeGame) {
        // Reports the finish and opens the chat with the opponent; exitGame runs 500 ms later on
        // the scheduled task, so it always comes after startChat.
        model.reportFinish();
        gameFlow.startChat(model.getFriendId());
        ThreadHelper.schedule(500, new Runnable() {
            @Override
            public void run() {
                gameFlow.exitGame();
            }
        });
        int type = BundleExtras.getInt(view.getBundleArguments(), "type");
        // Log choice: switching game with argument type 1 logs date_game_result, other switches
        // log change_game_result with season 0, and a plain return logs quit_game_result with type
        // "1", where onExit logs type "0".
        if (changeGame) {
            if (type == 1) {
                AcLogger.create("date_game_result")
                        .put("battleid", model.getBattleId())
                        .put("wegameid", String.valueOf(model.getBattleType()))
                        .put("season", "1")
                        .put("uid2", String.valueOf(model.getFriendId()))
                        .commit();
            } else {
                AcLogger.create("change_game_result")
                        .put("battleid", model.getBattleId())
                        .put("wegameid", String.valueOf(model.getBattleType()))
                        .put("season", "0")
                        .put("uid2", String.valueOf(model.getFriendId()))
                        .commit();
            }
        } else {
            AcLogger.create("quit_game_result")
                    .put("battleid", model.getBattleId())
                    .put("wegameid", String.valueOf(model.getBattleType()))
                    .put("season", (type == 1 ? "1" : "0"))
                    .put("uid2", String.valueOf(model.getFriendId()))
                    .put("type", String.valueOf(1))
                    .commit();
        }
    }

    @Override
    public void requestRestart() {
        // Start and event callbacks both show the pending restart; end and error are ignored.
        GameCallback gameCallback = new GameCallback() {
            @Override
            public void onGameStart() {
                view.showRestartRequested();
            }

            @Override
            public void onGameEvent(String event) {
                view.showRestartRequested();
            }

            @Override
            public void onGameEnd() {

            }

            @Override
            public void onGameError(String error) {

            }
        };
        int type = BundleExtras.getInt(view.getBundleArguments(), "type");
        // Argument type 2 sends a share-battle request and every other type a normal battle
        // request, both for the same opponent and battle type.
        if (type == 2) {
            gameFlow.requestShareBattle(model.getUserId(), model.getFriendId(), model.getBattleType(), gameCallback);
        } else {
            gameFlow.requestBattle(model.getUserId(), model.getFriendId(), model.getBattleType(), gameCallback);
        }
        AcLogger.create("again_game_result")
                .put("battleid", model.getBattleId())
                .put("wegameid", String.valueOf(model.getBattleType()))
                .put("season", (type == 1 ? "1" : "0"))
                .put("uid2", String.valueOf(model.getFriendId()))
                .commit();
    }

    @Override
    public void acceptInvite(String battleId) {
        // The new battle id is stored first, so acceptBattle and the log below both use it.
        model.setBattleId(battleId);
        gameFlow.acceptBattle(model.getBattleId(), new GameCallback() {
            @Override
            public void onGameStart() {

            }

            @Override
            public void onGameEvent(String event) {

            }

            @Override
            public void onGameEnd() {

            }

            @Override
            public void onGameError(String error) {

            }
        });
        int type = BundleExtras.getInt(view.getBundleArguments(), "type");
        AcLogger.create("accept_game_result")
                .put("battleid", model.getBattleId())
                .put("wegameid", String.valueOf(model.getBattleType()))
                .put("season", (type == 1 ? "1" : "0"))
                .put("uid2", String.valueOf(model.getFriendId()))
                .commit();
    }

    @Override
    public void startRematch() {
        // The game-end view is hidden right after the request, without waiting for an answer;
        // onBattleAccepted hides it again when the accept push arrives.
        gameFlow.requestAndInviteBattle(model.getBattleId(), model.getRoomId(), model.getBattleType());
        view.hideGameEnd();
    }

    @Override
    public void continueRanking() {
        // Leaves the current conversation only when an id is set, then clears the id to an empty
        // string; an empty or null id skips both steps.
        String conversationId = GameService.getInstance().getConversationId();
        if (!TextUtils.isEmpty(conversationId)) {
            GenericFramework.sendMessage("exit_conversation", new BundleBuilder()
                    .putString("id", conversationId)
                    .create());
            GameService.getInstance().setConversationId("");
        }
        // The finish is reported before the game is reloaded and started again.
        model.reportFinish();
        gameFlow.reloadGame();
        gameFlow.startGame();

        int type = BundleExtras.getInt(view.getBundleArguments(), "type");
        AcLogger.create("enemy_game_result")
                .put("battleid", model.getBattleId())
                .put("wegameid", String.valueOf(model.getBattleType()))
                .put("season", (type == 1 ? "1" : "0"))
                .put("uid2", String.valueOf(model.getFriendId()))
                .commit();
    }

    @Override
    public void onExit() {
        // Unlike backToChat, this makes no controller call; it only reports the finish and logs
        // quit type "0".
        model.reportFinish();
        int type = BundleExtras.getInt(view.getBundleArguments(), "type");
        AcLogger.create("quit_game_result")
                .put("battleid", model.getBattleId())
                .put("wegameid", String.valueOf(model.getBattleType()))
                .put("season", (type == 1 ? "1" : "0"))
                .put("uid2", String.valueOf(model.getFriendId()))
                .put("type", String.valueOf(0))
                .commit();
    }

    @Override
    public boolean accept(ChannelMessage message) {
        // Only the two subscribed events change the view, love as false and like as true; the
        // method returns false for every message, null included.
        if (message != null) {
            if (loveAlterEvent.equals(message.getEvent())) {
                view.showLikeReceived(false);
            } else if (likeAlterEvent.equals(message.getEvent())) {
                view.showLikeReceived(true);
            }
        }
        return false;
    }

    /**
     * Pushes this screen does not handle are left as empty overrides.
     */
    @Override
    public void onQuickMatch(GameServiceHelper.PushMessageQuickMatched pushMessageQuickMatched) {
    }

    @Override
    public void onBattleMatched(GameServiceHelper.PushMessageFightMatched pushMessageFightMatched) {
    }

    @Override
    public void onBattleRefused(GameServiceHelper.PushMessageFightRefuse pushMessageFightRefuse) {
    }

    @Override
    public void onBattleAccepted(GameServiceHelper.PushMessageFight pushMessageFight) {
        // An accepted battle hides the game-end view, as startRematch does on the local side.
        view.hideGameEnd();
    }

    @Override
    public void onBattleInvite(GameServiceHelper.PushMessageFightInvite pushMessageFightInvite) {
        // The win state sent with the invite is the local user's, from the outcome stored in the
        // model, or 0 (draw) while no outcome is held.
        int isWin = 0;
        if (model.getBattleOutcome() != null) {
            isWin = getWinState(model.getBattleOutcome().winUid, model.getUserId());
        }
        view.showFightInvite(pushMessageFightInvite, isWin);
    }

    @Override
    public void onShareBattleInvite(GameServiceHelper.PushMessageFightInvite shareFight) {
        int isWin = 0;
        // A null invite, or one not from the current opponent id, is dropped; otherwise the win
        // state is computed for the opponent's uid, so with winUid 20 and opponent 20 the view
        // gets 1.
        if (shareFight != null) {
            long shareUid = model.getFriendId();
            if (shareFight.fromUid != shareUid) {
                Logger.warn("abort onShareBattleInvite because uid from share fight is not the current target uid");
            } else {
                if (model.getBattleOutcome() != null) {
                    isWin = getWinState(model.getBattleOutcome().winUid, shareUid);
                }
                view.showFightInvite(shareFight, isWin);
            }
        }
    }

    @Override
    public void onBattleCanceled(GameServiceHelper.PushMessageFightCancel pushMessageFightCancel) {
    }

    @Override
    public void onGameLoadingProgress(GameServiceHelper.GameLoadingProgress gameLoadingProgress) {
    }

    @Override
    public void onGameFinish(String battleId) {

    }

    @Override
    public void onH5NotifyGameOver(String battleId) {
    }

    @Override
    public void onOtherChangeGame(String battleId, long otherUid) {
        // Opponent actions during the result screen are passed straight to the view.
        view.showOtherChangeGame(battleId, otherUid);
    }

    @Override
    public void onOtherQuitGame(String battleId, long otherUid) {
        view.showOtherQuitGame(battleId, otherUid);
    }

    @Override
    public void onExitConversation(long uid, String conversationId, boolean isFake) {
        view.showOtherExitConversation(uid, conversationId, isFake);
    }

    @Override
    public void onNotify(NotifyMessage notifyMessage) {
        // Both notifications are matched against the current opponent id and others are ignored; a
        // request stores its apply_id for acceptFriend, while an approval only updates the view.
        if ("notification_add_request".equals(notifyMessage.name)) {
            long uid = notifyMessage.bundleData.getLong("uid");
            if (model.getFriendId() == uid) {
                applyId = notifyMessage.bundleData.getString("apply_id");
                view.showFriendRequest();
            }
        } else if ("notification_add_approve".equals(notifyMessage.name)) {
            long uid = notifyMessage.bundleData.getLong("uid");
            if (model.getFriendId() == uid) {
                view.showFriendAdded();
            }
        }
    }

    @Override
    public void onGameLoadingQuite(String code) {

    }


    /**
     * winUid = 0; 平局, 返回0
     * winUid = uid; 赢, 返回1
     * 其他; 输, 返回2
     *
     * @param winUid 胜者
     * @param uid    比较的用户
     */
    private int getWinState(long winUid, long uid) {
        // With winUid 42, uid 42 gives 1 and uid 7 gives 2; winUid 0 gives 0 for every uid, uid 0
        // included.
        return winUid == 0 ? 0 : winUid == uid ? 1 : 2;
    }
}
