/*
 * Shows a three-column grid of games, filled first from a local greenDAO cache and then from a
 * server request, with a rank entrance as a header and a sliding banner for visitor accounts.
 * onCreate refills mGameEntiyList from the two cache tables. onFirstInit binds the views and an
 * adapter over that same list, then calls getData, which replaces the list and rewrites both
 * tables. A tap passes a login check into handleItemClicked, which either opens the game online at
 * once or first makes sure its offline package and dependencies are installed, downloading them
 * with progress shown on the card. entryGame builds the launch parameters, and mCurrentCode limits
 * it to one launch per tap; account-state notifications refresh the banner.
 */
package com.selberix.wegame.business.game.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.NotifyMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.holder.callback.OnItemClickListener;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.view.state.StateLayout2.OnRetryListener;
import com.selberix.uikit.animation.CubicBezierInterpolator;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.divider.DividerItemDecoration;
import com.selberix.uikit.widget.ptr.PtrDefaultHandler;
import com.selberix.uikit.widget.ptr.PtrFrameLayout;
import com.selberix.uikit.widget.ptr.PtrHandler;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.business.home.rank.RankEntranceHolder;
import com.selberix.wegame.business.playstation.GameProxy;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.sound.SoundManager;
import com.selberix.wegame.core.game.AnimInfo;
import com.selberix.wegame.core.game.GameConstants;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.GameStatics;
import com.selberix.wegame.core.game.StartGameParams;
import com.selberix.wegame.core.game.dao.BattleEntity;
import com.selberix.wegame.core.game.dao.GameList;
import com.selberix.wegame.core.game.dao.GameListDao;
import com.selberix.wegame.core.game.dao.GamePackagesDao;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.SimplePagerChildFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.windvane.DownloadTiming;
import com.selberix.wegame.core.profile.ProfileTextUtils;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.game.open.dto.PackageSourceDTO;
import com.selberix.wegame.packageapp.DownloadManager2;
import com.selberix.wegame.packageapp.DownloadTask;
import com.selberix.wegame.packageapp.GameOfflineConfig;
import com.selberix.wegame.packageapp.PackageInfo2;
import com.selberix.wegame.packageapp.PackageInstaller;
import com.selberix.wegame.packageapp.zipapp.download.ZipDownloadListener;
import com.selberix.wegame.user.home.fragments.UserEditFragment;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * As a SimplePagerChildFragment it also gets onFirstInit and page selected/unselected callbacks.
 * Its views are looked up with $ inside onFirstInit, while initView and onViewCreated add nothing
 * of their own.
 */
public class GameListFragment extends SimplePagerChildFragment {

    /**
     * Pull-to-refresh container. Every path through getData ends by calling refreshComplete on it,
     * so the refresh header closes whether the load succeeds, fails or throws.
     */
    private PtrFrameLayout mPtrFrameLayout;

    /**
     * Adapter over mGameEntiyList, with the rank entrance added as its header view.
     */
    private HeaderFooterAdapter mGameListAdapter;

    /**
     * Backing list for the grid, shared with the adapter. onCreate clears it and appends cached
     * games before any view exists. A non-empty server result clears and refills it, while an
     * empty or failed result leaves it as it was, so cached games stay on screen.
     */
    private ObservableItemList<GameItem> mGameEntiyList = new ObservableItemList<>();

    /**
     * Switches among loading, content, empty and error views. getData only moves it to the empty
     * or error view when getViewState() is not 0.
     */
    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;

    /**
     * Banner with the visitor's avatar, nickname, gender and age. setLoginTips shows it only for
     * visitor logins, and the scroll listener slides it by its translationY.
     */
    private RelativeLayout mRlLoginTips;
    private ImageView mIvVisitorAvatar;
    private TextView mTvLoginNick, mTvLoginGender, mTvLoginAge;
    private TextView mTvLoginEdit;

    private static final String KEY_SP = "home_fragment";
    /**
     * Preferences key under which cacheData stores a game list as a raw JSON string.
     */
    private static final String KEY_GAME_LIST = "home_game_list";
    /**
     * Preferences key under which getMatchingRandomUsers stores the fetched user list as JSON; it
     * is public so it can be read outside this class.
     */
    public static final String KEY_RANDOM_USER_LIST = "random_user_list";
    /**
     * Kept in a field so onFirstInit adds the divider at most once per fragment instance, even if
     * it runs again.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Header holder for the rank entrance. It stays null until onFirstInit calls
     * addUserRankEntrance, which is why startAnim and stopAnim check it, while getData needs it to
     * exist already.
     */
    private RankEntranceHolder mUserRankEntranceView;

    /**
     * Code of the game last passed to entryGame. handleItemClicked resets it to empty on each tap,
     * and entryGame only proceeds while it is empty, so at most one launch follows a tap however
     * many download callbacks arrive for it.
     */
    private String mCurrentCode;

    /**
     * Page size sent with each game request. currPageNumber is reset to 1 on retry and on
     * pull-to-refresh and is never raised here, so each request asks for page 1 with up to 100
     * packages.
     */
    private static final int PAGE_SIZE = 100;
    private int currPageNumber = 1;

    /**
     * Loading starts before any view exists. The list is emptied and refilled from the database
     * cache, and a random-user fetch is started. The fragment also registers for account-state
     * notifications, which onDestroy removes under the same name.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGameEntiyList.clear();
        initData();
        getMatchingRandomUsers();
        GenericFramework.getInstance().getEngine().addObserverByName("notify_account_state_changed", this);
    }

    /**
     * Removes the observer added in onCreate, so the engine stops delivering onNotify to this
     * fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GenericFramework.getInstance().getEngine().removeObserverByName("notify_account_state_changed", this);
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * One-time setup once the layout is available. The adapter and its rank-entrance header are
     * created before getData runs, because getData calls methods on mUserRankEntranceView. The
     * retry and refresh listeners registered here also call getData, but they can only fire after
     * this method returns.
     */
    @Override
    public void onFirstInit() {
        super.onFirstInit();
        mStateLayout = (StateLayout) $(R.id.state_layout);
        mRecyclerView = (RecyclerView) $(R.id.main_view);
        mRlLoginTips = (RelativeLayout) $(R.id.rl_login_tips);
        mIvVisitorAvatar = (ImageView) $(R.id.iv_visitor_avatar);
        mTvLoginNick = (TextView) $(R.id.login_nick);
        mTvLoginGender = (TextView) $(R.id.login_gender);
        mTvLoginAge = (TextView) $(R.id.login_age);
        mTvLoginEdit = (TextView) $(R.id.tv_edit);

        mRlLoginTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Edit button on the visitor banner. It logs the event first, then opens UserEditFragment
        // from the Runnable handed to AccountHelper.requireLoginWithContext.
        mTvLoginEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcLogger.newEvent("visitor_modify").commit();

                AccountHelper.requireLoginWithContext(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Navigation.startPage(UserEditFragment.class.getName());
                    }
                });
            }
        });

        // Shows or hides the banner for the current login state as soon as its views are bound.
        setLoginTips();

        // Three vertical columns in a staggered layout, so cards of different heights fill each
        // column on their own.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        if (itemDecoration == null) {
            // The 7.5dp gap is rounded to whole pixels; at a density of 2 it becomes 15px.
            itemDecoration = new DividerItemDecoration(UiUtils.dpToPxRounded(getContext(), 7.5f), true, true);
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        // Retrying from the error view shows the loading view and reloads from page 1.
        mStateLayout.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                mStateLayout.showLoadingState();
                currPageNumber = 1;
                getData();
            }
        });

        mPtrFrameLayout = (PtrFrameLayout) $(R.id.refresh_layout);
        // A pull may start only when PtrDefaultHandler.checkContentCanBePulledDown allows it.
        // Starting a refresh reloads page 1.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currPageNumber = 1;
                getData();
            }
        });

        // Each card is a GameCardViewHolder bound from list_item_game_center. A click logs the
        // game id, position and season at once, and handleItemClicked runs only inside the
        // Runnable handed to AccountHelper.requireLogin.
        mGameListAdapter = new HeaderFooterAdapter(getContext(), mGameEntiyList, R.layout.list_item_game_center, GameCardViewHolder.class, new OnItemClickListener<GameItem>() {
            @Override
            public void onItemClick(final View view, final ItemList items, int position, final GameItem gameInfo) {
                AcLogger.newEvent("game_click").put("wegameid", String.valueOf(gameInfo.getGameId())).put("pos", String.valueOf(position)).put("season", String.valueOf(gameInfo.getSeason())).commit();

                AccountHelper.requireLogin(new Runnable() {
                    @Override
                    public void run() {
                        handleItemClicked(view, items, position, gameInfo);
                    }
                });
            }
        }, this);

        // With stable ids, RecyclerView matches items across data changes by id instead of by
        // position.
        mGameListAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mGameListAdapter);

        // Scroll distance per event, in pixels, that a scroll must exceed to move the banner;
        // scrolls of up to 20dp leave it in place.
        final int MINIMUM_VELOCITY = UiUtils.dpToPxRounded(getContext(), 20);

        // Distance the banner slides, in pixels; at a density of 3 this is 237px.
        final int tipsHeight = UiUtils.dpToPxRounded(getContext(), 79);

        // Slides the banner away on a fast downward scroll and back on a fast upward one. At a
        // density of 2 the threshold is 40px and the slide is 158px. A dy of 60 with translationY
        // 0 animates the banner to 158, and a later dy of -60 animates it back to 0. Both moves
        // take 500ms on the same cubic curve.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mRlLoginTips.getTranslationY() <= tipsHeight && dy > MINIMUM_VELOCITY) {
                    ObjectAnimator translator = ObjectAnimator.ofFloat(mRlLoginTips, "translationY", tipsHeight);
                    translator.setDuration(500);
                    translator.setInterpolator(new CubicBezierInterpolator(0.76f, 0, 0.24f, 1));
                    translator.start();
                }
                if (mRlLoginTips.getTranslationY() > 0 && dy < -MINIMUM_VELOCITY) {
                    ObjectAnimator translator = ObjectAnimator.ofFloat(mRlLoginTips, "translationY", 0);
                    translator.setDuration(500);
                    translator.setInterpolator(new CubicBezierInterpolator(0.76f, 0, 0.24f, 1));
                    translator.start();
                }
            }
        });

        // The header must exist before getData, which loads its rank entrance and ad.
        addUserRankEntrance(mGameListAdapter);
        getData();
    }

    /**
     * Runs for a tapped card once login is satisfied. Without network it shows a toast and hides
     * the card's progress view. A forced-online game, or one with no offline address, opens online
     * at once. Otherwise the offline package and its dependencies are checked and downloaded if
     * needed, with a ZipDownloadListener reporting back. Every launch goes through entryGame.
     */
    private void handleItemClicked(final View view, final ItemList items, final int position, final GameItem gameInfo) {
        SoundManager.play("click");
        if (gameInfo != null) {

            // Cleared before any branch so that the first entryGame call from this tap can launch;
            // see mCurrentCode.
            mCurrentCode = "";

            // Lottie view on the tapped card that shows download progress as a fraction from 0 to
            // 1.
            final WGLottieAnimationView downloadProgress = (WGLottieAnimationView) view.findViewById(R.id.download_progress);

            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                WGToast.makeIconText(getContext(), R.raw.toast_icon_nwerror, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                downloadProgress.setVisibility(View.GONE);
            } else {
                // Built once from the icon URL and the tapped card, then passed to every entryGame
                // call this tap makes.
                final AnimInfo animInfo = AnimInfo.buildAnimInfo(gameInfo.getIconUrl(), view);

                final String gameCode = gameInfo.getGameCode();

                // These games need no package work: forced-online games and games with an empty or
                // null offline address go straight to entryGame with isOffline false.
                if (gameInfo.isForceOnline() || TextUtils.isEmpty(gameInfo.getOfflineAddress())) {
                    entryGame(gameInfo, false, animInfo);
                } else {
                    // 下载游戏
                    final DownloadTask downloadTask = new DownloadTask(gameCode);
                    // Holds startTime and endTime for the download. startTime is set only when the
                    // worker starts a download, and onSuccess logs endTime minus startTime.
                    final DownloadTiming timing = new DownloadTiming();
                    // 注册listener
                    DownloadManager2.addListener(gameCode, new ZipDownloadListener() {
                        // Handles a finished download for this code and ignores callbacks for any
                        // other code. It marks the package ready and fills the bar, then opens the
                        // game offline and hides the bar, and finally unregisters this listener.
                        // The duration is logged with st 1; for example, a startTime of 10000 and
                        // an end at 13500 give a dur of 3500.
                        @Override
                        public void onSuccess(String gameCode2) {
                            if (gameCode.equals(gameCode2)) {
                                GameOfflineConfig.markReady(gameInfo.getGameCode());

                                ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadTask.finish();
                                        downloadProgress.setProgress(1);
                                    }
                                });

                                downloadTask.finish();
                                ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        entryGame(gameInfo, true, animInfo);

                                        downloadProgress.setProgress(0);
                                        downloadProgress.setVisibility(View.GONE);
                                    }
                                });
                                DownloadManager2.removeListener(gameCode2, this);

                                // endTime is stamped only when the worker recorded a start time.
                                if (timing.startTime > 0) {
                                    timing.endTime = System.currentTimeMillis();
                                }

                                AcLogger.newEvent("game_download").put("wegameid", String.valueOf(gameInfo.getGameId())).put("code", gameInfo.getGameCode()).put("ver", gameInfo.getGameVersion()).put("dur", String.valueOf(timing.endTime - timing.startTime)).put("st", "1").commit();
                            }
                        }

                        // Progress is dropped once the task is finished, or when it is for another
                        // code. Each accepted value is posted as a single UI update that sets both
                        // the task and the bar.
                        @Override
                        public void onProgress(String gameCode2, final int progress) {
                            if (!downloadTask.isFinished() && gameCode.equals(gameCode2)) {
                                ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("DownloadProgress", String.valueOf(progress / 100));

                                        // Values of 100 or more are held at 98 on the task and
                                        // 0.98 on the bar, so the bar only reaches full from
                                        // onSuccess, which sets it to 1. A value of 45 gives 45
                                        // and 0.45.
                                        if (progress >= 100) {
                                            downloadTask.setProgress(98);
                                            downloadProgress.setProgress(0.98f);
                                        } else {
                                            downloadTask.setProgress(progress);
                                            downloadProgress.setProgress(progress / 100f);
                                        }
                                    }
                                });
                            }
                        }

                        // A failed download falls back to opening the game online. The code is
                        // still marked ready and the task finished, this listener removes itself,
                        // and st -1 is logged without a duration.
                        @Override
                        public void onFailure(String gameCode2) {
                            if (gameCode.equals(gameCode2)) {
                                GameOfflineConfig.markReady(gameInfo.getGameCode());
                                downloadTask.finish();
                                ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        entryGame(gameInfo, false, animInfo);

                                        downloadProgress.setProgress(0);
                                        downloadProgress.setVisibility(View.GONE);

                                        Log.e("DownloadProgress", "游戏包离线包下载失败,自动切换到在线地址");
                                    }
                                });
                                DownloadManager2.removeListener(gameCode2, this);
                                AcLogger.newEvent("game_download").put("wegameid", String.valueOf(gameInfo.getGameId())).put("code", gameInfo.getGameCode()).put("ver", gameInfo.getGameVersion()).put("st", "-1").commit();
                            }
                        }

                        // Reports the last progress stored on the task, which onProgress holds at
                        // 98 at most.
                        @Override
                        public int getProgress() {
                            return downloadTask.getProgress();
                        }
                    });
                    // The bar is reset and shown at once, before the install check runs, so the
                    // card shows it while that check is in progress.
                    downloadProgress.setProgress(0);
                    downloadProgress.setVisibility(View.VISIBLE);

                    downloadTask.start();

                    // The install check and download start run in the task handed to
                    // ThreadHelper.execute. Every view change and entryGame call from there is
                    // posted back through ThreadHelper.post.
                    ThreadHelper.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Copies the game item into a PackageInfo2, adds one nested
                            // PackageInfo2 for each dependency slot, and passes the whole tree to
                            // PackageInstaller.isInstalled.
                            PackageInfo2 packageInfo = new PackageInfo2();
                            packageInfo.setPackageId(gameInfo.getPackageId());
                            packageInfo.setForceOnline(gameInfo.isForceOnline());
                            packageInfo.setPackageCode(gameInfo.getGameCode());
                            packageInfo.setPackageVersion(gameInfo.getGameVersion());
                            packageInfo.setOfflineAddress(gameInfo.getOfflineAddress());
                            packageInfo.setPackageSize(gameInfo.getPackageSize());
                            packageInfo.setPackageType(gameInfo.getPackageType());

                            for (GameSlot gameSlot : gameInfo.getDependencies()) {
                                PackageInfo2 slotPackage = new PackageInfo2();
                                slotPackage.setPackageId(gameSlot.getPackageId());
                                slotPackage.setForceOnline(gameSlot.isForceOnline());
                                slotPackage.setPackageCode(gameSlot.getPackageCode());
                                slotPackage.setPackageVersion(gameSlot.getPackageVersion());
                                slotPackage.setOfflineAddress(gameSlot.getOfflineAddress());
                                slotPackage.setPackageSize(gameSlot.getPackageSize());
                                packageInfo.getDependencies().add(slotPackage);
                            }

                            // Three cases follow. If the package is installed, the game opens
                            // offline at once and st 100 is logged. If it is not installed and
                            // startDownload returns true, the bar is shown, the start time
                            // recorded and st 0 logged, and the listener handles the rest. If
                            // startDownload returns false, the game opens online and st 101 is
                            // logged. The first and last cases finish the task and remove every
                            // listener for the code.
                            boolean offlineInstalled = PackageInstaller.isInstalled(packageInfo);
                            boolean isGameDownloading = false;

                            if (!offlineInstalled) {
                                isGameDownloading = PackageInstaller.startDownload(gameCode);

                                if (isGameDownloading) {
                                    ThreadHelper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadProgress.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    // Start of the duration that onSuccess logs.
                                    timing.startTime = System.currentTimeMillis();
                                    AcLogger.newEvent("game_download").put("wegameid", String.valueOf(gameInfo.getGameId())).put("code", gameInfo.getGameCode()).put("ver", gameInfo.getGameVersion()).put("st", "0").commit();
                                }
                            }

                            if (offlineInstalled) {
                                // Binds the game id to the code and marks the package ready before
                                // the offline launch is posted.
                                GameOfflineConfig.bindGameId(gameInfo.getGameCode(), gameInfo.getGameId());
                                GameOfflineConfig.markReady(gameInfo.getGameCode());
                                ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        entryGame(gameInfo, true, animInfo);

                                        downloadProgress.setProgress(0);
                                        downloadProgress.setVisibility(View.GONE);
                                    }
                                });
                                AcLogger.newEvent("game_download").put("wegameid", String.valueOf(gameInfo.getGameId())).put("code", gameInfo.gameCode).put("ver", gameInfo.gameVersion).put("st", "100").commit();
                                downloadTask.finish();
                                DownloadManager2.removeAllListeners(gameCode);
                            } else if (!isGameDownloading) {
                                ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        entryGame(gameInfo, false, animInfo);
                                        downloadProgress.setProgress(0);
                                        downloadProgress.setVisibility(View.GONE);
                                    }
                                });

                                AcLogger.newEvent("game_download").put("wegameid", String.valueOf(gameInfo.getGameId())).put("code", gameInfo.gameCode).put("ver", gameInfo.gameVersion).put("st", "101").commit();
                                downloadTask.finish();
                                DownloadManager2.removeAllListeners(gameCode);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Launches a game at most once per tap. While mCurrentCode is empty, it builds StartGameParams
     * and a GameStartEvent, records the code and passes the event to GameProxy.openGame. Once the
     * code is set, later calls do nothing until handleItemClicked clears it again.
     */
    private void entryGame(GameItem gameInfo, boolean isOffline, AnimInfo animInfo) {
        if (TextUtils.isEmpty(mCurrentCode)) {
            // The event's style flag is true for any gameStyle other than 2.
            boolean gameStyleRanking = gameInfo.gameStyle != 2;
            StartGameParams startGameParams = new StartGameParams(gameInfo.getGameId(), gameInfo.playUrl, AccountHelper.getLoginInfo().uid);
            startGameParams.setFightType(gameInfo.getFightType());
            startGameParams.setSeason(gameInfo.getSeason());
            startGameParams.setGameCode(gameInfo.gameCode);
            startGameParams.setAnimInfo(animInfo);
            // The room id is the game id as text; game 1024 gives room "1024".
            startGameParams.setRoomId(String.valueOf(gameInfo.getGameId()));
            startGameParams.setShouldShowDetail(gameInfo.isShowDetail());
            GameStartEvent startGameEvent = new GameStartEvent(getContext(), startGameParams, gameStyleRanking);
            startGameEvent.startGameStatics = new GameStatics();
            // Quick match is set for fightType 1 only.
            startGameEvent.isGameQuickMatch = (gameInfo.getFightType() == 1);
            startGameEvent.isPreloadGame = true;
            startGameEvent.isOffline = isOffline;
            // Recorded before openGame, so a second call during the same tap returns without doing
            // anything.
            mCurrentCode = gameInfo.gameCode;
            // Sets a static WindVane config field from the force-online flag: 0 for forced-online
            // games and 2 otherwise. Because it is set on every launch, the most recent launch
            // decides its value.
            if (gameInfo.isForceOnline()) {
                WVCommonConfig.commonConfig.d = 0;
            } else {
                WVCommonConfig.commonConfig.d = 2;
            }
            GameService.getInstance().setSceneId("yx");
            GameProxy.openGame(startGameEvent);
        }
    }

    /**
     * Inflates the rank entrance without a parent and adds it as the adapter's header. The holder
     * is kept for getData and the animation methods.
     */
    private void addUserRankEntrance(HeaderFooterAdapter adapter) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_rank_entrance, null);
        mUserRankEntranceView = new RankEntranceHolder(view);
        adapter.addHeader(mUserRankEntranceView);
    }

    /**
     * Cache errors are only printed, and games appended before the failure stay in the list. For
     * example, a row whose getFightType() returns null throws at intValue(), and the loop stops at
     * that row.
     */
    private void initData() {
        try {
            getCacheData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks GameService for 50 users of the opposite gender. A female login requests males, and any
     * other gender value, including an unset one, requests females. A non-empty result is stored
     * as JSON under KEY_RANDOM_USER_LIST, an empty result keeps the old stored value, and errors
     * are only logged.
     */
    private void getMatchingRandomUsers() {
        try {
            int requestSex = LoginInfo.GENDER_FEMALE;
            if (AccountHelper.getLoginInfo().gender == LoginInfo.GENDER_FEMALE) {
                requestSex = LoginInfo.GENDER_MALE;
            }
            GameService.getInstance().requestRoomUsers(requestSex, 50, new ErrorCallback<List<UserBriefDTO>>() {
                @Override
                public void onResult(List<UserBriefDTO> userBriefDTOs) {
                    if (userBriefDTOs != null && userBriefDTOs.size() > 0) {
                        cacheShowBattleUserData(JSON.toJSONString(userBriefDTOs));
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    TaoLog.e(GameListFragment.class.getSimpleName(), errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the grid from the server. Without network it shows a toast, shows the error view
     * unless the state is 0, and ends the refresh. Otherwise it reloads the rank header and its ad
     * and requests the "yx" packages. In both the success and failure cases of the request it then
     * starts a new random-user fetch.
     */
    private void getData() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            WGToast.makeIconText(getContext(), R.raw.toast_icon_nwerror, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            if (mStateLayout.getViewState() != 0) {
                mStateLayout.showErrorState();
            }
            mPtrFrameLayout.refreshComplete();
            return;
        }

        try {
            mUserRankEntranceView.loadRankEntrance();
            mUserRankEntranceView.loadAd();
            GameService.getInstance().requestGamePackages("yx", currPageNumber, PAGE_SIZE, new ErrorCallback<List<GamePackageDTO>>() {

                @Override
                public void onResult(List<GamePackageDTO> gamePackageDTOs) {
                    // A non-empty result replaces the visible list. It keeps only packages with a
                    // non-null gameInfo whose fightType passes
                    // GameConstants.ResultCodes.isValidResult, and starts preloading each kept
                    // icon.
                    if (gamePackageDTOs != null && gamePackageDTOs.size() > 0) {
                        mGameEntiyList.clear();
                        for (GamePackageDTO gamePackageDTO : gamePackageDTOs) {
                            if (gamePackageDTO != null && gamePackageDTO.gameInfo != null) {
                                if (GameConstants.ResultCodes.isValidResult(gamePackageDTO.gameInfo.fightType)) {
                                    GameItem gameItem = new GameItem();
                                    gameItem.setIconUrl(gamePackageDTO.gameInfo.iconUrl);
                                    gameItem.setGameId(gamePackageDTO.gameInfo.gameId);
                                    gameItem.setGameName(gamePackageDTO.gameInfo.gameName);
                                    gameItem.setGameCode(gamePackageDTO.gameInfo.gameCode);
                                    gameItem.setBottomBeginColor(gamePackageDTO.gameInfo.bottomBeginColorHex);
                                    gameItem.setBottomEndColor(gamePackageDTO.gameInfo.bottomEndColorHex);
                                    gameItem.setFightType(gamePackageDTO.gameInfo.fightType);
                                    gameItem.setGameDirection(gamePackageDTO.gameInfo.gameDirection);
                                    gameItem.setPlayUrl(gamePackageDTO.gameInfo.playUrl);
                                    gameItem.setPlayers(gamePackageDTO.gameInfo.players);
                                    gameItem.setGameVersion(gamePackageDTO.packageInfo.gameVersion);
                                    gameItem.setForceOnline(gamePackageDTO.packageInfo.forceOnline);
                                    gameItem.setPackageSize(gamePackageDTO.packageInfo.packageSize);
                                    gameItem.setOfflineAddress(gamePackageDTO.packageInfo.gameOfflineAddress);
                                    gameItem.setPackageId((long) gamePackageDTO.packageInfo.packageId);
                                    gameItem.setSeason(gamePackageDTO.gameInfo.season);
                                    gameItem.setBackgroundUrl(gamePackageDTO.gameInfo.backgroundUrl);

                                    // Dependencies are optional; a null list leaves the item with
                                    // none.
                                    if (gamePackageDTO.packageInfo.packageDepencies != null) {
                                        for (PackageSourceDTO packageSourceDTO : gamePackageDTO.packageInfo.packageDepencies) {
                                            GameSlot gameSlot = new GameSlot();
                                            gameSlot.setPackageCode(packageSourceDTO.packageCode);
                                            gameSlot.setPackageVersion(packageSourceDTO.packageVersion);
                                            gameSlot.setForceOnline(packageSourceDTO.forceOnline);
                                            gameSlot.setOfflineAddress(packageSourceDTO.packageOfflineAddress);
                                            gameSlot.setPackageSize(packageSourceDTO.packageSize);
                                            gameSlot.setPackageId(packageSourceDTO.packageId);
                                            gameItem.getDependencies().add(gameSlot);
                                        }
                                    }
                                    gameItem.setTag(gamePackageDTO.gameInfo.tag);
                                    // Any detail value above 0 turns the show-detail flag on; 0 or
                                    // a negative value leaves it off.
                                    gameItem.setShowDetail(gamePackageDTO.gameInfo.detail > 0);
                                    mGameEntiyList.add(gameItem);

                                    Context context = getContext();
                                    ImageHelper.preload(context, gameItem.getIconUrl(), null);
                                }
                            }
                        }

                        // Rewrites the cache from the same result. Both tables are emptied, then
                        // one game row is stored for each package whose fightType is 0 or 1. Each
                        // dependency of that package gets one package row keyed by the game's code
                        // and version, and getCacheData later joins the two tables on those
                        // columns.
                        ThreadHelper.execute(new Runnable() {
                            @Override
                            public void run() {
                                GameListDao gameListDao = WegameCore.getInstance().getDaoSession().getGameListDao();
                                GamePackagesDao gamePackagesDao = WegameCore.getInstance().getDaoSession().getGamePackagesDao();

                                gameListDao.deleteAll();
                                gamePackagesDao.deleteAll();
                                for (GamePackageDTO gamePackageDTO : gamePackageDTOs) {
                                    if (gamePackageDTO != null && gamePackageDTO.gameInfo != null) {
                                        if (gamePackageDTO.gameInfo.fightType == 0 || gamePackageDTO.gameInfo.fightType == 1) {
                                            BattleEntity battleEntityCache = new BattleEntity();
                                            battleEntityCache.setGameId(gamePackageDTO.gameInfo.gameId);
                                            battleEntityCache.setGameCode(gamePackageDTO.gameInfo.gameCode);
                                            battleEntityCache.setGameDirection(gamePackageDTO.gameInfo.gameDirection);
                                            battleEntityCache.setIconUrl(gamePackageDTO.gameInfo.iconUrl);
                                            battleEntityCache.setPlayers(gamePackageDTO.gameInfo.players);
                                            battleEntityCache.setPlayUrl(gamePackageDTO.gameInfo.playUrl);
                                            battleEntityCache.setGameName(gamePackageDTO.gameInfo.gameName);
                                            battleEntityCache.setFightType(gamePackageDTO.gameInfo.fightType);
                                            battleEntityCache.setBottomBeginColorHex(gamePackageDTO.gameInfo.bottomBeginColorHex);
                                            battleEntityCache.setBottomEndColorHex(gamePackageDTO.gameInfo.bottomEndColorHex);
                                            battleEntityCache.setGameVersion(gamePackageDTO.packageInfo.gameVersion);
                                            battleEntityCache.setOfflineAddress(gamePackageDTO.packageInfo.gameOfflineAddress);
                                            battleEntityCache.setForceOnline(gamePackageDTO.packageInfo.forceOnline);
                                            battleEntityCache.setPackageSize(gamePackageDTO.packageInfo.packageSize);
                                            battleEntityCache.setPackageId((long) gamePackageDTO.packageInfo.packageId);
                                            battleEntityCache.setSeason(gamePackageDTO.gameInfo.season);
                                            battleEntityCache.setBackgroundUrl(gamePackageDTO.gameInfo.backgroundUrl);

                                            gameListDao.insert(battleEntityCache);

                                            if (gamePackageDTO.packageInfo.packageDepencies != null) {
                                                for (PackageSourceDTO packageSourceDTO : gamePackageDTO.packageInfo.packageDepencies) {
                                                    GameList gameList = new GameList();
                                                    gameList.setGameCode(gamePackageDTO.gameInfo.gameCode);
                                                    gameList.setGameVersion(gamePackageDTO.packageInfo.gameVersion);
                                                    gameList.setPackageCode(packageSourceDTO.packageCode);
                                                    gameList.setPackageVersion(packageSourceDTO.packageVersion);
                                                    gameList.setForceOnline(packageSourceDTO.forceOnline);
                                                    gameList.setPackgeOfflineAddress(packageSourceDTO.packageOfflineAddress);
                                                    gameList.setPackageSize(packageSourceDTO.packageSize);
                                                    gameList.setPackageId((long) packageSourceDTO.packageId);
                                                    gamePackagesDao.insert(gameList);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });

                        // Shows the content view once the list is rebuilt; the table rewrite may
                        // still be running at this point.
                        mStateLayout.showContentState();
                    } else {
                        // A null or empty result leaves the current items on screen and shows the
                        // empty view only when getViewState() is not 0.
                        if (mStateLayout.getViewState() != 0) {
                            mStateLayout.showEmptyState();
                        }
                    }
                    mPtrFrameLayout.refreshComplete();
                }

                // Errors show the error view under the same state condition, end the refresh, and
                // show the server's message in a toast.
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (mStateLayout.getViewState() != 0) {
                        mStateLayout.showErrorState();
                    }
                    mPtrFrameLayout.refreshComplete();
                    WGToast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    TaoLog.e(GameListFragment.class.getSimpleName(), errorMsg);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while starting the request is printed and only ends the
            // refresh; the random-user fetch below still runs.
            mPtrFrameLayout.refreshComplete();
            e.printStackTrace();
        }
        getMatchingRandomUsers();
    }

    /**
     * Stores the JSON under KEY_GAME_LIST, replacing any earlier value; commit writes it before
     * returning.
     */
    private void cacheData(String json) {
        WegameCore.getInstance().getDefaultPreferences().edit().putString(KEY_GAME_LIST, json).commit();
    }

    /**
     * Stores the random-user JSON under KEY_RANDOM_USER_LIST the same way, replacing the previous
     * list.
     */
    private void cacheShowBattleUserData(String json) {
        WegameCore.getInstance().getDefaultPreferences().edit().putString(KEY_RANDOM_USER_LIST, json).commit();
    }

    /**
     * Rebuilds game items from the two tables. Each game row becomes a GameItem appended to
     * mGameEntiyList, and its dependency slots come from the package rows whose game code and
     * version both match. The wrapper getters are unboxed, so a null column throws, and initData
     * catches that.
     */
    private void getCacheData() {
        GameListDao gameListDao = WegameCore.getInstance().getDaoSession().getGameListDao();
        GamePackagesDao gamePackagesDao = WegameCore.getInstance().getDaoSession().getGamePackagesDao();

        List<BattleEntity> battleList = gameListDao.queryBuilder().build().list();
        if (battleList != null) {
            for (BattleEntity battleEntityCache : battleList) {
                GameItem gameItem = new GameItem();
                gameItem.setIconUrl(battleEntityCache.getIconUrl());
                gameItem.setGameId(battleEntityCache.getGameId().intValue());
                gameItem.setGameName(battleEntityCache.getGameName());
                gameItem.setBottomBeginColor(battleEntityCache.getBottomBeginColorHex());
                gameItem.setBottomEndColor(battleEntityCache.getBottomEndColorHex());
                gameItem.setFightType(battleEntityCache.getFightType().intValue());
                gameItem.setGameDirection(battleEntityCache.getGameDirection().intValue());
                gameItem.setPlayUrl(battleEntityCache.getPlayUrl());
                gameItem.setPlayers(battleEntityCache.getPlayers().intValue());
                gameItem.setOfflineAddress(battleEntityCache.getOfflineAddress());
                gameItem.setGameVersion(battleEntityCache.getGameVersion());
                gameItem.setGameCode(battleEntityCache.getGameCode());
                gameItem.setPackageSize(battleEntityCache.getPackageSize().longValue());
                gameItem.setForceOnline(battleEntityCache.getForceOnline());
                gameItem.setPackageId(battleEntityCache.getPackageId().longValue());
                gameItem.setSeason(battleEntityCache.getSeason().intValue());
                gameItem.setBackgroundUrl(battleEntityCache.getBackgroundUrl());
                mGameEntiyList.add(gameItem);

                QueryBuilder<GameList> gameListCache = gamePackagesDao.queryBuilder();
                // Both columns must match, so rows from another version of the same game are
                // skipped; a game cached at version "1.2" only picks up package rows saved with
                // "1.2".
                gameListCache.where(gameListCache.and(GamePackagesDao.Properties.GameCode.eq(battleEntityCache.getGameCode()), GamePackagesDao.Properties.GameVersion.eq(battleEntityCache.getGameVersion())));
                List<GameList> packages = (List<GameList>) gameListCache.build().list();

                if (packages != null) {
                    for (GameList gamePackages : packages) {
                        GameSlot gameSlot = new GameSlot();
                        gameSlot.setPackageCode(gamePackages.getPackageCode());
                        gameSlot.setPackageVersion(gamePackages.getPackageVersion());
                        gameSlot.setPackageId(gamePackages.getPackageId().intValue());
                        gameSlot.setPackageSize(gamePackages.getPackageSize());
                        gameSlot.setOfflineAddress(gamePackages.getPackgeOfflineAddress());
                        gameItem.getDependencies().add(gameSlot);
                    }
                }

            }
        }
    }

    /**
     * Rank animations run only while the fragment is resumed; on resume they start only if
     * isSelfForeground() is true. Pausing or leaving the page stops them, and selecting the page
     * starts them without that check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSelfForeground()) startAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnim();
    }

    @Override
    public void onFragmentPageSelected() {
        super.onFragmentPageSelected();
        startAnim();
    }

    @Override
    public void onFragmentPageUnselected() {
        super.onFragmentPageUnselected();
        stopAnim();
    }

    /**
     * Both animation helpers do nothing before onFirstInit has created the header.
     */
    private void startAnim() {
        if (mUserRankEntranceView != null) {
            mUserRankEntranceView.startAnimations();
        }
    }

    private void stopAnim() {
        if (mUserRankEntranceView != null) {
            mUserRankEntranceView.stopAnimations();
        }
    }

    /**
     * The banner appears only for a visitor login with a non-empty service ticket; any other state
     * hides it. It is called from onFirstInit and, on account changes, from onNotify. It does
     * nothing before the views are bound.
     */
    private void setLoginTips() {
        if (mRlLoginTips != null) {
            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            if (!TextUtils.isEmpty(loginInfo.serviceTicket) && loginInfo.userType == LoginInfo.VISITOR_LOGIN) {
                // Avatar size and border in pixels. The radius passed on is size / 2 / border in
                // integer division; at a density of 2 that is 66 / 2 / 6 = 5.
                int size = UiUtils.dpToPxRounded(getContext(), 33);
                int border = UiUtils.dpToPxRounded(getContext(), 3);
                int radius = size / 2 / border;
                ImageHelper.display(loginInfo.avatar, mIvVisitorAvatar, R.drawable.imge_circle_def_shape, radius, Color.WHITE);
                mRlLoginTips.setVisibility(View.VISIBLE);
                mTvLoginNick.setText(loginInfo.nickName);
                mTvLoginGender.setText(ProfileTextUtils.getGenderText(loginInfo.gender));
                mTvLoginAge.setText(ProfileTextUtils.getAgeText(loginInfo.birthDay));
            } else {
                mRlLoginTips.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Reacts only to "notify_account_state_changed", the name registered in onCreate. The banner
     * update is posted through ThreadHelper rather than run inside the notifying call.
     */
    @Override
    public void onNotify(NotifyMessage message) {
        super.onNotify(message);
        if (message.name.equals("notify_account_state_changed")) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    setLoginTips();
                }
            });
        }
    }
}
