/*
 * Drives a user home page by attaching a UserHomeModel to the view and turning model results into
 * view updates. onViewAttached must run first: it picks the profile uid, builds the model and
 * hands it to the view's adapter, which renders the model's own item list. The load methods call
 * the model's asynchronous requests and forward results to view callbacks, while the model also
 * rearranges its list. Until loadUserDetail succeeds, getUserDetail is null, so isFriend reports
 * false and onGameClick does nothing. Game clicks branch into a single-fight start, a direct game
 * start, a chat invite or an add-friend dialog.
 */
package com.selberix.wegame.user.home.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.taobao.windvane.config.WVCommonConfig;
import android.widget.Toast;

import java.util.List;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.battle.open.dto.SingleFightRespDTO;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.fragments.WegameWVUCWebViewFragment;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.selberix.wegame.game.open.dto.GameBriefDTO;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.model.UserHomeModel;
import com.selberix.wegame.user.home.model.pojo.GameHistoryList;
import com.selberix.wegame.user.open.dto.UserDetailDTO;

/**
 * User homepage
 */
public class UserHomePresenter extends BasePresenter<UserHomeContract.View2, UserHomeModel> implements UserHomeContract.Presenter {
    /**
     * Set only by onReady and reported by isReady; nothing in this class clears it.
     */
    private boolean ready;

    @Override
    public void onStart() {
    }

    @Override
    public void onViewAttached() {
        // A uid of 0 from the page arguments is replaced by the logged-in account's uid, so the
        // page then shows the current user's own profile.
        long uid = BundleExtras.getLong(view.getBundleArguments(), "uid");
        if (uid == 0) {
            uid = AccountHelper.getUid();
        }
        // The model must exist before createAdapter, because the adapter is given the model itself
        // as its item list; every other method here reads this.model and so depends on this call
        // having run.
        setModel(new UserHomeModel(uid));
        view.createAdapter(this.model);
    }

    @Override
    public void setUid(long uid) {
        // Only retargets later requests; nothing is reloaded and the cached detail and list items
        // stay as they are.
        this.model.setUid(uid);
    }

    @Override
    public void loadUserDetail() {
        // The loading state is shown first and then replaced by the content state on success or
        // the error state on failure.
        view.showLoadingState();
        this.model.loadUserDetail(new ErrorCallback<UserDetailDTO>() {
            @Override
            public void onResult(final UserDetailDTO result) {
                view.updateHeader(result);
                view.showContentState();

                // For any userType other than 3, online state is loaded and the more menu is shown
                // unless the viewer is this user. For example, logged in as uid 100 and viewing
                // uid 200, the menu is shown; with no login info at all it is shown too.
                if (result.userType != 3) {
                    loadUserState();

                    LoginInfo loginInfo = AccountHelper.getLoginInfo();
                    if (loginInfo == null || loginInfo.uid != result.uid) {
                        view.setMoreMenuVisibility(true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showErrorState();
            }
        });
    }

    @Override
    public void loadGameHistory() {
        this.model.loadGameHistory(new ErrorCallback<GameHistoryList>() {
            @Override
            public void onResult(GameHistoryList result) {
                // The history rows were already inserted into the model's list by the model
                // itself. Here each backgroundUrl is handed to ImageHelper.display with no target
                // view. The model reports request failures through onResult with an empty history,
                // so this null-or-empty check also covers them.
                List<GamePackageDTO> gameList = result.gameList;
                if (gameList == null || gameList.isEmpty()) {
                    return;
                }

                for (GamePackageDTO pkg : gameList) {
                    GameBriefDTO gameInfo = pkg.gameInfo;
                    if (gameInfo == null) {
                        continue;
                    }
                    ImageHelper.display(view.getContext(), gameInfo.backgroundUrl, null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void loadUserState() {
        // Viewing one's own profile skips the request; failures are ignored and the view keeps its
        // previous state.
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (loginInfo != null && this.model.getUid() == loginInfo.uid) {
            // self, ignore
            return;
        }

        this.model.loadUserState(new ErrorCallback<UserStateDTO>() {
            @Override
            public void onResult(UserStateDTO result) {
                view.updateUserState(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void loadPlayCount() {
        this.model.loadPlayCount(new ErrorCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // The first argument is always 0 here; a failed count request shows 0 plays.
                view.updatePlayInfo(0, result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.updatePlayInfo(0, 0);
            }
        });
    }

    @Override
    public void loadWelfare() {
        // No callback: the model inserts or replaces the prize summary row in its own list.
        this.model.loadWelfare();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadGameCard(final GamePackageDTO pkg) {
        // The result is passed back together with the game id so the view can tell which card it
        // belongs to.
        if (pkg == null) {
            return;
        }
        this.model.loadGameAchievement(pkg.gameInfo.gameId, new ErrorCallback<BattlerDTO>() {
            @Override
            public void onResult(BattlerDTO result) {
                view.updateGameCard(result, pkg.gameInfo.gameId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void openEditPage(boolean isEditStats) {
        // Type 1 opens the edit page without a listener. Type 0 registers a listener that
        // refreshes the header from the "user_detail" parcelable, and leaves the header as it is
        // when no result or no parcel comes back.
        Bundle args = new Bundle();
        if (isEditStats) {
            args.putInt("editStatsType", 1);
            Navigation.startPage(UserEditFragment.class.getName(), args);
        } else {
            args.putInt("editStatsType", 0);
            Navigation.startPageWithListener(UserEditFragment.class.getName(), args, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    if (resultData != null) {
                        UserDetailDTO userDetail = resultData.getParcelable("user_detail");
                        if (userDetail != null) {
                            view.updateHeader(userDetail);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void inviteGame(int inviteGameId) {
        // userType 3 selects conversationType 3, any other type 2. The same three values go out
        // first as the "im_invite_game" notification and then as the chat page's arguments, in
        // that order.
        boolean isTrialAccount = this.model.getUserDetail().userType == 3;
        int conversationType = isTrialAccount ? 3 : 2;

        GenericFramework.getInstance().getEngine().postNotification("im_invite_game",
                new BundleBuilder().putLong("targetId",
                        this.model.getUid()).putInt("inviteGameId",
                        inviteGameId).putInt(
                        "conversationType", conversationType).create());

        Navigation.startPage("com.selberix.wegame.im.chat.ChatFragment", new BundleBuilder().putLong("targetId",
                this.model.getUid()).putInt("inviteGameId",
                inviteGameId).putInt(
                "conversationType", conversationType).create(), 2);
    }

    @Override
    public void openWelfare() {
        // The page URL is the configured "appWebDomain" value followed by "/welfare", and the
        // title comes from the coupons_title string resource.
        String domain = ServiceLocator.get(ConfigService.class).getConfigValue("appWebDomain");
        Bundle args = new Bundle();
        args.putString("url", domain + "/welfare");
        args.putString("title", view.getContext().getResources().getString(R.string.coupons_title));
        Navigation.startPage(WegameWVUCWebViewFragment.class.getName(), args);
    }

    @Override
    public void onGameClick(final GamePackageDTO pkg, final boolean fromCard) {
        // Everything below runs inside the Runnable given to requireLogin, so when or whether it
        // runs is decided by AccountHelper. It stops early if the user detail has not been loaded
        // yet.
        AccountHelper.requireLogin(new Runnable() {
            @Override
            public void run() {
                final UserDetailDTO userDetail = model.getUserDetail();

                if (userDetail == null) {
                    return;
                }

                // Card path: it needs pkg and its gameInfo. commonConfig.d is set to 0 when
                // forceOnline is true and to 2 otherwise. fightType 0 goes through
                // startSingleFight, and any other fightType starts the game directly. Either way a
                // game_click event is then logged with pos -1.
                if (fromCard) {
                    // 点击战绩卡片开始游戏
                    if (pkg == null || pkg.gameInfo == null) {
                        return;
                    }

                    if (pkg.packageInfo.forceOnline) {
                        WVCommonConfig.commonConfig.d = 0;
                    } else {
                        WVCommonConfig.commonConfig.d = 2;
                    }
                    if (pkg.gameInfo.fightType == 0) {
                        startSingleFight(userDetail.uid, pkg.gameInfo);
                    } else {
                        GameService.getInstance().startGame(
                                userDetail.uid, 0, pkg.gameInfo.gameId,
                                pkg.gameInfo.gameCode, pkg.gameInfo.gameDirection, 0, pkg.gameInfo.playUrl,
                                "", "", pkg.gameInfo.season, pkg.gameInfo.fightType, "grzy");
                    }

                    AcLogger.newEvent("game_click")
                            .put("wegameid", String.valueOf(pkg.gameInfo.gameId))
                            .put("season", String.valueOf(pkg.gameInfo.season))
                            .put("pos", String.valueOf(-1))
                            .put("season", String.valueOf(pkg.gameInfo.season))
                            .commit();
                } else {
                    // Non-card path: fightType 0 starts a single fight whatever the friendship.
                    // Otherwise friends get an invite, but only when pkg has gameInfo, and
                    // non-friends get the add-friend dialog. For example, a friend with a null pkg
                    // leads to no action, while a non-friend with a null pkg still sees the
                    // dialog.
                    if (pkg != null && pkg.gameInfo != null && pkg.gameInfo.fightType == 0) {
                        // 单机游戏
                        startSingleFight(userDetail.uid, pkg.gameInfo);
                    } else if (isFriend()) {
                        // 在线游戏
                        if (pkg != null && pkg.gameInfo != null) {
                            inviteGame(pkg.gameInfo.gameId);
                        }
                    } else {
                        // 非好友
                        view.showAddFriendDialog(userDetail, "2");
                    }
                }
            }
        });
    }

    /**
     * Two steps: it requests a single fight for the game id, then starts the game with the
     * battleId and openId from that response. If the request fails, the game is not started and
     * nothing is shown.
     */
    private void startSingleFight(final long uid, final @NonNull GameBriefDTO game) {
        this.model.loadSingleFight(game.gameId, new ErrorCallback<SingleFightRespDTO>() {
            @Override
            public void onResult(final SingleFightRespDTO result) {
                GameService.getInstance().startGameWithBattleId(uid, 0, game.gameId,
                        game.gameCode, game.gameDirection, 2, game.playUrl,
                        result.battleId, "", game.season, game.fightType, result.openId, "grzy");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public boolean isFriend() {
        UserDetailDTO userDetailDTO = this.model.getUserDetail();
        // True only when the detail and its friendInfo exist and friendStatus is 1, so the result
        // is false until loadUserDetail has succeeded.
        return userDetailDTO != null &&
                userDetailDTO.friendInfo != null &&
                userDetailDTO.friendInfo.friendStatus == 1;
    }

    @Override
    public void deleteFriend() {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", this.model.getUid());

        // Dispatches "delete_friend" with the profile uid. When "succ" is true, friendStatus is
        // set to 0 on the cached detail so that isFriend turns false, and the apply button is
        // redrawn without reloading. Otherwise a retry toast is shown.
        GundamDispatcher.dispatch("delete_friend", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                boolean succ = resultData.getBoolean("succ");
                if (succ) {
                    WGToast.makeText(view.getContext(), "已删除", Toast.LENGTH_SHORT).show();
                    UserDetailDTO detailDTO = model.getUserDetail();
                    if (detailDTO != null && detailDTO.friendInfo != null) {
                        detailDTO.friendInfo.friendStatus = 0;
                        view.updateApplyBtn(model.getUserDetail());
                    }
                } else {
                    WGToast.makeText(view.getContext(), "无法删除，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void openSettings() {
        Navigation.startPage("com.selberix.wegame.business.setting.SettingFragment");
    }

    @Override
    public String getNickName() {
        // Returns an empty string until the user detail has been loaded.
        return this.model.getNickName();
    }

    @Override
    public long getUid() {
        return this.model.getUid();
    }

    @Override
    public void onReady(boolean isEmptyPage) {
        // For an empty page this also calls refreshCoupons, which clears the coupon badge.
        ready = true;
        if (isEmptyPage) {
            model.refreshCoupons();
        }
    }
}
