/*
 * Drives the game detail screen: gameId is read from the view's arguments into a per-game
 * GameDetailModel, and either the regular or the single-player detail is loaded according to
 * fightType. After a successful load it checks for the game's offline package and downloads it
 * when missing. downloadingOffline and pendingTask are shared between the download callbacks and
 * onStartGameClick, so a start pressed during a download is parked and replayed when the download
 * ends. Per-game preference keys count detail visits and record shortcut state, and onRefresh
 * requests the game shortcut through GundamDispatcher.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.SingleFightRespDTO;
import com.selberix.wegame.business.gamedetail.model.GameDetailModel;
import com.selberix.wegame.business.gamedetail.pojo.GameDetailInfo;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.windvane.GamePackageDownloader;
import com.selberix.wegame.game.open.dto.GameDetailResult;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.game.open.dto.SingleGameDetailV2Result;
import com.selberix.wegame.packageapp.DownloadCallback;
import com.selberix.wegame.packageapp.zipapp.PackageAppManager;

public class GameDetailPresenter extends BasePresenter<GameDetailContract.View2, GameDetailModel> implements GameDetailContract.Presenter {

    /**
     * Per-game preference keys are built by appending gameId to these prefixes, so each game has
     * its own visit count and shortcut flags, e.g. game 42 uses game_detail_show_time-42.
     */
    private static final String SHOW_TIME_KEY_PREFIX = "game_detail_show_time-";
    private static final String SHORTCUT_TIPS_KEY_PREFIX = "has_shown_create_shortcut_tips-";
    private static final String SHORTCUT_CREATED_KEY_PREFIX = "has_created_shortcut-";
    /**
     * Visit number on which recordDetailShow offers the shortcut tip; it fires only when the
     * incremented count equals exactly 3, so visits 1, 2 and 4 onward never show it.
     */
    private static final int SHOW_TIP_COUNT = 3;

    private int gameId;
    /**
     * Shared with the download callbacks and onStartGameClick; while true, a start request is
     * parked in pendingTask instead of launching.
     */
    private boolean downloadingOffline = false;
    /**
     * Holds only the latest parked start; a second click during the same download replaces the
     * first.
     */
    private Runnable pendingTask;

    @Override
    public void onViewAttached() {
        // The model and every preference key are built from this id, so it has to be set before
        // recordDetailShow or a load runs; until then the field reads 0.
        gameId = BundleExtras.getInt(view.getBundleArguments(), "gameId");
        setModel(new GameDetailModel(gameId));
    }

    @Override
    public void attachView(GameDetailContract.View2 view) {
        // recordDetailShow may call view.showShortcutTip, so it runs after super.attachView.
        super.attachView(view);
        // 记录页面显示次数
        recordDetailShow();
    }

    /**
     * Bumps the stored visit count for this game and shows the shortcut tip once, on the third
     * visit, if the tips flag is still false. Trace: a stored 2 gives times 3, the flag is read,
     * and when it is false the tip shows and true is written; a stored 3 gives times 4, the branch
     * is skipped and hasShown stays false.
     */
    private void recordDetailShow() {
        String showTimeKey = SHOW_TIME_KEY_PREFIX + gameId;
        String tipsKey = SHORTCUT_TIPS_KEY_PREFIX + gameId;
        SharedPreferences prefs = WegameCore.getInstance().getUserPreferences("game");
        int times = prefs.getInt(showTimeKey, 0) + 1;

        boolean hasShown = false;
        if (times == SHOW_TIP_COUNT) {
            hasShown = prefs.getBoolean(tipsKey, false);
            if (!hasShown) {
                view.showShortcutTip();
                hasShown = true;
            }
        }
        // Count and flag go out in one editor, so they are stored together; apply persists them
        // asynchronously.
        prefs.edit().putInt(showTimeKey, times).putBoolean(tipsKey, hasShown).apply();
    }

    @Override
    public int getTabCount() {
        return gameId;
    }

    /**
     * Returns without a request for a negative id or a null code. Otherwise it asks GameService
     * for package info only when PackageAppManager has nothing for gameCode, and hands a
     * successful answer to startPackageDownload. Errors are only logged, so every later successful
     * load tries again.
     */
    private void ensureOfflinePackage(int gameId, String gameCode) {
        if (gameId < 0 || gameCode == null) {
            return;
        }

        if (PackageAppManager.getInstance().getAppInfo(gameCode) == null) {
            Logger.info("Cannot find the offline package, try download now.");
            GameService.getInstance()
                    .requestGamePackage(gameId, "lt", new ErrorCallback<GamePackageDTO>() {
                        @Override
                        public void onError(int code, String msg) {
                            Logger.warn("Error on query game package, code: %d, msg: %s", code, msg);
                        }

                        @Override
                        public void onResult(GamePackageDTO dto) {
                            startPackageDownload(dto);
                        }
                    });
        } else {
            Logger.debug("Already had download offline game package.");
        }
    }

    /**
     * Starts at most one offline download while the flag is set, and ignores a null DTO. Success
     * and failure both clear the flag and run any start queued by onStartGameClick.
     */
    private void startPackageDownload(GamePackageDTO dto) {
        if (dto == null) {
            return;
        }

        // A call while the flag is true is dropped, even for a different DTO.
        if (downloadingOffline) {
            Logger.warn("Already start download offline package");
            return;
        }

        boolean result = GamePackageDownloader.startOfflineDownload(dto, new DownloadCallback() {
            @Override
            public void onStart() {
                Logger.debug("download offline package >> start");
            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onSuccess() {
                Logger.debug("download offline package >> success");
                // The flag is cleared before the replay, so the replayed onStartGameClick takes
                // its launch branch instead of parking again.
                downloadingOffline = false;
                // pendingTask is null when no start was requested during the download; it is
                // cleared before running.
                if (pendingTask != null) {
                    Runnable task = pendingTask;
                    pendingTask = null;
                    task.run();
                }
            }

            @Override
            public void onFailure() {
                Logger.warn("download offline package >> fail");
                // Failure takes the same path as success, so a parked start still runs even
                // without the package.
                downloadingOffline = false;
                if (pendingTask != null) {
                    Runnable task = pendingTask;
                    pendingTask = null;
                    task.run();
                }
            }
        });
        downloadingOffline = !result;
        Logger.info("WVPackageAppHelper.checkGamePackage: %b", result);
    }

    @Override
    public void loadDetailByFightType(boolean refreshRanking) {
        // Picks the load path from fightType: 0 loads the single detail and the single fight info,
        // 4 or 6 load the single detail only, and any other value uses the regular loadDetail.
        int fightType = BundleExtras.getInt(view.getBundleArguments(), "fightType");
        if (fightType == 0) {
            loadSingleDetail(refreshRanking);
            loadSingleFightInfo();
        } else if (fightType == 4 || fightType == 6) {
            loadSingleDetail(refreshRanking);
        } else {
            loadDetail(refreshRanking);
        }
    }

    @Override
    public void loadDetail(final boolean refreshRanking) {
        model.loadDetail(new ErrorCallback<GameDetailInfo>() {
            @Override
            public void onResult(GameDetailInfo info) {
                // Content state is shown and the result bound before the package check, so the
                // screen updates even when info is null; only a non-null gameDetailResult triggers
                // ensureOfflinePackage.
                view.showContentState();
                view.bindGameDetail(info, refreshRanking);

                if (info != null && info.gameDetailResult != null) {
                    GameDetailResult gameResult = info.gameDetailResult;
                    ensureOfflinePackage(gameResult.gameId, gameResult.gameCode);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The empty state is shown only when getViewState is not 0; for 0 the view is left
                // as it is.
                if (view.getViewState() != 0) {
                    view.showEmptyState();
                }
            }
        }, refreshRanking);
    }

    @Override
    public void loadSingleDetail(final boolean refreshRanking) {
        // Same flow as loadDetail, but through model.loadSingleDetail; the package check still
        // keys off gameDetailResult, so a result without it skips the download.
        model.loadSingleDetail(new ErrorCallback<GameDetailInfo>() {

            @Override
            public void onResult(GameDetailInfo info) {
                view.showContentState();

                view.bindGameDetail(info, refreshRanking);

                if (info != null && info.gameDetailResult != null) {
                    GameDetailResult gameResult = info.gameDetailResult;
                    ensureOfflinePackage(gameResult.gameId, gameResult.gameCode);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view.getViewState() != 0) {
                    view.showEmptyState();
                }
            }
        }, refreshRanking);
    }

    @Override
    public void onStartGameClick(final GameDetailInfo info) {
        // During a download the click is parked: loading is shown, and the Runnable restores
        // content and calls this method again once a download callback has cleared the flag.
        if (downloadingOffline) {
            Logger.debug("wait for offline game package...");
            view.showLoadingState();
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    view.showContentState();
                    onStartGameClick(info);
                }
            };
        } else {
            Logger.debug("start game now");
            // singleGameDetailResult wins when both results are set; with neither set nothing
            // launches and nothing is logged.
            if (info.singleGameDetailResult != null) {
                SingleGameDetailV2Result result = info.singleGameDetailResult;
                handleSingleGameDetailResult(result);
                // 游戏启动统计
                AcLogger.create("game_detail_start")
                        .param("wegameid", String.valueOf(result.gameId))
                        .param("rankpos", String.valueOf(result.ranking != null ? result.ranking.ranking : 0))
                        .param("channel", ChannelManager.getInstance().getStatus().name())
                        .send();
            } else if (info.gameDetailResult != null) {
                // The regular path reports seasonRanking as rankpos, while the single path reports
                // ranking.ranking, or 0 when ranking is null.
                GameDetailResult result = info.gameDetailResult;
                handleGameDetailResult(result);
                // 游戏启动统计
                AcLogger.create("game_detail_start")
                        .param("wegameid", String.valueOf(result.gameId))
                        .param("rankpos", String.valueOf(result.seasonRanking))
                        .param("channel", ChannelManager.getInstance().getStatus().name())
                        .send();
            }
        }
    }

    @Override
    public void handleGameDetailResult(GameDetailResult result) {
        // Launches only when AccountHelper returns login info; otherwise the click does nothing.
        if (AccountHelper.getLoginInfo() != null) {
            view.startGame();
        }
    }

    @Override
    public void handleSingleGameDetailResult(SingleGameDetailV2Result result) {
        // Battle and open ids come from the model's current detail rather than the result
        // argument; without a fight response the game still starts, with empty strings.
        SingleFightRespDTO respDTO = model.getDetail().singleFightRespDTO;
        if (respDTO != null) {
            view.startGame(respDTO.battleId, respDTO.openId);
        } else {
            view.startGame("", "");
        }
    }

    private void loadSingleFightInfo() {
        // Actions stay disabled until loadSingleFight answers; success and error both re-enable
        // them.
        view.setActionsEnabled(false);

        model.loadSingleFight(new ErrorCallback<SingleFightRespDTO>() {
            @Override
            public void onResult(SingleFightRespDTO result) {
                view.setActionsEnabled(true);
            }

            @Override
            public void onError(int code, String msg) {
                view.setActionsEnabled(true);
            }
        });
    }

    @Override
    public void openRankList(GameDetailInfo detailInfo) {
        // Regular detail opens CommonRankListFragment with type 1. Single detail maps fightType 4
        // to type 4 and 6 to type 5, both with the history title and game name; any other
        // fightType opens SinglePlayerRankFragment with only gameId. With neither result set
        // nothing opens.
        if (detailInfo.gameDetailResult != null) {
            Bundle bundleData = new Bundle();
            bundleData.putInt("gameId", detailInfo.gameDetailResult.gameId);
            bundleData.putInt("type", 1);
            bundleData.putString("gameName", detailInfo.gameDetailResult.gameName);
            Navigation.startPage("com.selberix.wegame.rank.battle.CommonRankListFragment", bundleData);
        } else if (detailInfo.singleGameDetailResult != null) {
            Bundle data = new Bundle();
            data.putInt("gameId", detailInfo.singleGameDetailResult.gameId);
            if (detailInfo.singleGameDetailResult.fightType == 4) {
                data.putString("gameName", detailInfo.singleGameDetailResult.gameName);
                data.putString("title", view.getContext().getString(R.string.game_ranking_title_history));
                data.putInt("type", 4);
                Navigation.startPage("com.selberix.wegame.rank.battle.CommonRankListFragment", data);
            } else if (detailInfo.singleGameDetailResult.fightType == 6) {
                data.putString("gameName", detailInfo.singleGameDetailResult.gameName);
                data.putString("title", view.getContext().getString(R.string.game_ranking_title_history));
                data.putInt("type", 5);
                Navigation.startPage("com.selberix.wegame.rank.battle.CommonRankListFragment", data);
            } else {
                Navigation.startPage("com.selberix.wegame.rank.battle.SinglePlayerRankFragment", data);
            }
        }
    }

    @Override
    public void onRefresh() {
        // 添加到桌面统计
        AcLogger.create("game_add_desktop")
                .param("wegameid", String.valueOf(gameId))
                .build().send();
        // The listener reads the boolean under "result". On success it toasts and stores both the
        // tips flag and the created flag for this game; on failure it only toasts.
        GundamDispatcher.dispatch("create_game_shortcut", new BundleBuilder().put("gameId", gameId).build(), new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                boolean successful = bundle.getBoolean("result");
                if (successful) {
                    WGToast.makeText(view.getContext(), R.string.shortcut_create_toast_success, Toast.LENGTH_SHORT).show();
                    WegameCore.getInstance().getUserPreferences("game").edit()
                            .putBoolean(SHORTCUT_TIPS_KEY_PREFIX + gameId, true)
                            .putBoolean(SHORTCUT_CREATED_KEY_PREFIX + gameId, true)
                            .apply();
                } else {
                    WGToast.makeText(view.getContext(), R.string.shortcut_create_toast_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
