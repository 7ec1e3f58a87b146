/*
 * Hosts a game that runs in a web view, with detail, match, loading and end pages stacked in frame
 * containers above it and a background layer behind them. onCreate reads a GameStartEvent from the
 * launching intent, decides whether a detail page appears first, and either grows the background
 * from a thumbnail rectangle or goes straight to starting the game. GameProxy drives the game and
 * calls back through the show/hide methods below, which route their work through runOnMainThread
 * because they may arrive off the main thread. Which page is active is decided only from container
 * visibility, which the lifecycle forwarding, back handling and getCurrentPageType all read.
 * finish plays the enter animation in reverse when one was used.
 */
package com.selberix.wegame.business.playstation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.voice.VoiceEngine;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.business.game.ui.GameLoadingFragment;
import com.selberix.wegame.business.game.ui.GameMatchVewFragment;
import com.selberix.wegame.business.gamedetail.fragments.GameDetailHeaderFragment;
import com.selberix.wegame.business.gamedetail.fragments.GameDetailLiteTabs;
import com.selberix.wegame.business.gamedetail.fragments.GameDetailMainTabs;
import com.selberix.wegame.business.gamedetail.fragments.GameRankTabFactory;
import com.selberix.wegame.business.gamedetail.fragments.GameSeasonRankTabFactory;
import com.selberix.wegame.business.gamefinish.fragments.GameFinishFragment;
import com.selberix.wegame.business.gamefinish.fragments.GameFinishFragment2;
import com.selberix.wegame.core.game.AnimInfo;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.global.activity.OpenLiveBaseActivity;

/**
 * Passed to GameProxy as its view, so the proxy can switch pages, ask for permissions and query
 * the current page through the overridden methods.
 */
public class GameActivity extends OpenLiveBaseActivity implements GameEngineView {

    /**
     * The bundle stored under this key carries the parcelable GameStartEvent under "extra_data";
     * onCreate and onNewIntent both read it from there.
     */
    public static final String EXTRA_BUNDLE_KEY = "EXTRA_BUNDLE";
    public static final String TAG = GameActivity.class.getSimpleName();

    /**
     * Codes returned by getCurrentPageType, which also returns the bare numbers 3, 4 and 5 for the
     * loading, end and game pages.
     */
    public static final int PAGE_NONE = 0;
    public static final int PAGE_DETAIL = 1;
    public static final int PAGE_MATCH = 2;

    /**
     * Created in onCreate before any view is set up; most callbacks ask it for the current
     * GameStartEvent instead of keeping their own copy.
     */
    private GameProxy gameProxy;
    /**
     * Stays non-null after the enter animation so finishWithAnimation can reverse it; it stays
     * null when no AnimInfo was given, and then finish closes at once.
     */
    private ValueAnimator enterAnimator;
    /**
     * Replaced on every blur transition; the previous one is cancelled with its listeners removed
     * first.
     */
    private ValueAnimator blurAnimator;
    private ValueAnimator endAnimator;

    /**
     * Holds the web view; it only becomes visible when the enter animation ends and is hidden
     * again by an animated finish.
     */
    private FrameLayout gameContainer;

    private FrameLayout detailContainer;
    private FrameLayout matchContainer;
    private FrameLayout endContainer;

    private FrameLayout backgroundContainer;

    private ImageView bgImage;
    private ImageView blurBgImage;
    private WVUCWebView webView;
    private WVUIModel wvUIModel;

    /**
     * Kept after hideGameDetailView (only stopped and paused) so showGameDetailView can bring the
     * same page back; the other page fields are nulled when hidden.
     */
    private GameDetailHeaderFragment gameDetailFragment;
    private BasePage matchFragment;
    private BasePage endFragment;

    private FrameLayout loadingContainer;
    private BasePage loadingFragment;

    //控制声音开关的参数
    private volatile boolean audioMuted = false;
    private volatile int speakerStatus = -1;

    /**
     * When false, finish skips the reverse animation and closes at once; onNewIntent clears it
     * before a restart and showBackground sets it back to true.
     */
    private boolean canFinish = true;
    /**
     * Decided once in onCreate; isDetailHidden reports its negation.
     */
    private boolean showDetail = false;

    /**
     * Pages are plain objects driven by hand here: each is created, its view inflated into its
     * container, and its lifecycle forwarded while that container is visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero transition resources before super so no system window transition plays over the
        // custom enter animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        // The bundle must be present: getParcelable is called on it below without a null check.
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE_KEY);
        gameProxy = new GameProxy(this, this);

        setContentView(R.layout.activity_game);
        detailContainer = findViewById(R.id.fl_game_detail_container);
        matchContainer = findViewById(R.id.fl_game_match_container);
        endContainer = findViewById(R.id.fl_game_finish_container);
        backgroundContainer = findViewById(R.id.fl_game_bg_container);
        loadingContainer = findViewById(R.id.fl_game_loading_container);
        bgImage = findViewById(R.id.iv_game_bg);
        blurBgImage = findViewById(R.id.iv_game_blur_bg);
        // Setting a listener makes the container clickable, so taps on the background are absorbed
        // instead of passing to views underneath.
        backgroundContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可以看见后面的视图 但点击后不会退出
            }
        });

        // The web view gets an error view through its UI model before it is added to the container
        // and handed to the proxy.
        webView = PlayStationProcessService.createWebView(getApplication());
        wvUIModel = new WVUIModel(this, webView);
        View view = getLayoutInflater().inflate(R.layout.layout_ag_list_view_template_state_error, null);
        wvUIModel.setErrorView(view);
        webView.setWvUIModel(wvUIModel);

        gameContainer = findViewById(R.id.fl_game_web_view_container);
        gameContainer.addView(webView);
        gameProxy.onCreate(webView);

        GameStartEvent startGameEvent = bundle.getParcelable("extra_data");

        // Without start params the launch is treated as fightType 1.
        final int fightType;
        if (startGameEvent != null && startGameEvent.startGameParams != null) {
            fightType = startGameEvent.startGameParams.getFightType();
        } else {
            fightType = 1;
        }

        final AnimInfo animInfo;
        final int type;
        if (startGameEvent != null && startGameEvent.startGameParams != null) {
            // Season 1 gives show type 1, any other season 0, and no params gives 1; the show type
            // later decides whether showMatchView animates the blur and is passed to the end page
            // as "type".
            type = startGameEvent.startGameParams.getSeason() == 1 ? 1 : 0;
            animInfo = startGameEvent.startGameParams.getAnimInfo();
        } else {
            animInfo = null;
            type = 1;
        }
        //设置gameType
        gameProxy.setShowType(type);

        // fightType 6 asks the params, 3 never shows detail, 4 always does, and any other type
        // shows it only for season 1. Example: fightType 3 with season 1 gives false, because the
        // 3 branch is tested before the season check.
        showDetail = false;
        if(null!=startGameEvent&&null!=startGameEvent.startGameParams){
            if(fightType == 6){
                showDetail = startGameEvent.startGameParams.shouldShowDetail();
            }else if(fightType == 3){
                showDetail = false;
            }else if(fightType == 4){
                showDetail = true;
            }else if(startGameEvent.startGameParams.getSeason() == 1){
                //season game will show game detail
                showDetail = true;
            }
        }

        // The detail page's onResume and onStart are not called here; the activity's own onStart
        // and onResume forward them because the container is already visible.
        if (showDetail) {//显示详情
            GameService.getInstance().setState(GameService.GameServiceState.SHOW_GAME_DETAIL);
            Bundle detailArgs = new Bundle();
            if (null != startGameEvent && null != startGameEvent.startGameParams) {
                detailArgs.putInt("gameId", startGameEvent.startGameParams.getGameId());
            }
            detailArgs.putInt("fightType", fightType);
            // Page class by fightType: 0 gets the lite tabs, 4 the season rank tabs, 6 the rank
            // tabs, anything else the main tabs.
            if(fightType == 0){
                gameDetailFragment = new GameDetailLiteTabs(this, detailArgs, gameProxy);
            }else if (fightType == 4){
                gameDetailFragment = new GameSeasonRankTabFactory(this, detailArgs,gameProxy);
            }else if (fightType == 6) {
                gameDetailFragment = new GameRankTabFactory(this, detailArgs, gameProxy);
            } else {
                gameDetailFragment = new GameDetailMainTabs(this, detailArgs, gameProxy);
            }
            detailContainer.setVisibility(View.VISIBLE);
            gameDetailFragment.onCreate();
            View detailView = gameDetailFragment.createView(LayoutInflater.from(this), detailContainer);
            detailContainer.addView(detailView);
            gameDetailFragment.onViewCreated(detailView);
        }else if(fightType == 1){
            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            if(null!=loginInfo&&null!=startGameEvent&&null!=startGameEvent.startGameParams){
                gameProxy.loadUserSegmentResult(loginInfo.uid,startGameEvent.startGameParams.getGameId());
            }
        }

        // fightType 0 hides the blur image, which makes animateBlurBackground call its listener at
        // once; with a detail page the blur starts transparent so it can fade in later; otherwise
        // the sharp image is hidden and the container is pre-scaled to 1.1, the same state the
        // blur animation reaches at progress 1 (1 + 1 × 0.1).
        if (fightType == 0){
            blurBgImage.setVisibility(View.GONE);
        }else if (showDetail) {
            blurBgImage.setAlpha(0f);
        } else {
            bgImage.setVisibility(View.GONE);
            backgroundContainer.setScaleX(1.1f);
            backgroundContainer.setScaleY(1.1f);
        }

        // Both paths end in onEnterAnimationEnd, directly or through the animator's end or cancel
        // callback.
        if (animInfo != null) {
            playEnterAnimation(showDetail, animInfo);
        } else {
            onEnterAnimationEnd(showDetail);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras are captured here because the restart below copies them into the new intent.
        Bundle extras = intent.getExtras();
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE_KEY);
        if (bundle != null) {
            GameStartEvent startGameEvent = bundle.getParcelable("extra_data");
            if (startGameEvent != null && startGameEvent.startGameParams != null) {
                final int gameId = startGameEvent.startGameParams.getGameId();
                final int fightType = startGameEvent.startGameParams.getFightType();
                // Compares the incoming game with the proxy's current one. If there is no current
                // event or the gameId or fightType differ, canFinish is cleared so finish closes
                // at once, and a fresh GameActivity is started with the same extras; a match
                // leaves the running game alone, and errors are ignored.
                gameProxy.getGameStartEvent(new ErrorCallback<GameStartEvent>() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onResult(GameStartEvent data) {
                        if (data == null || data.startGameParams == null || gameId != data.startGameParams.getGameId() ||
                                fightType != data.startGameParams.getFightType()) {
                            canFinish = false;
                            finish();
                            startActivity(new Intent(GameActivity.this, GameActivity.class).putExtras(extras));
                        }
                    }
                });
            }
        }
    }

    /**
     * isRank carries showDetail. The image starts at the thumbnail's size and position and grows
     * to full screen while the background fades in over 600 ms.
     */
    private void playEnterAnimation(final boolean isRank, AnimInfo info) {
        if (info != null) {
            loadBackground(info.getImgUrl());

            float finalScaleX;
            float finalScaleY;
            float finalTranslateX;
            float finalTranslateY;

            // Without a position or size the start scale is 0, so the image grows out of a point.
            if (info.getPosition() == null || info.getImgSize() == null) {
                finalScaleX = finalScaleY = 0f;
                finalTranslateX = finalTranslateY = 0f;
            } else {
                // Scale is thumbnail size over screen size, and the offset is the thumbnail centre
                // minus the screen centre, using integer halves. Example: a 1080×1920 screen and a
                // 270×480 thumbnail at (100, 200) give scale 0.25 and offsets 100+135−540 = −305
                // and 200+240−960 = −520.
                Point p = UiUtils.getScreenSize(this);
                finalScaleX = info.getImgSize().x * 1f / p.x;
                finalScaleY = info.getImgSize().y * 1f / p.y;
                finalTranslateX = info.getPosition().x + (info.getImgSize().x / 2) - (p.x / 2);
                finalTranslateY = info.getPosition().y + (info.getImgSize().y / 2) - (p.y / 2);
            }

            // setX/setY set the view's left/top edge, and scaling uses the default centre pivot;
            // for a full-screen image laid out at the origin, the scaled image is then centred on
            // the thumbnail.
            bgImage.setX(finalTranslateX);
            bgImage.setY(finalTranslateY);

            bgImage.setScaleX(finalScaleX);
            bgImage.setScaleY(finalScaleY);

            // The background starts invisible, and the update listener fades it in along with the
            // growth.
            backgroundContainer.setAlpha(0f);

            enterAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
            final float finalScaleX1 = finalScaleX;
            final float finalScaleY1 = finalScaleY;
            final float finalTranslateX1 = finalTranslateX;
            final float finalTranslateY1 = finalTranslateY;
            enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // The overshoot curve lets the scale pass 1 briefly before settling; the
                // decelerate curve drives only the background alpha.
                Interpolator ip1 = new OvershootInterpolator(1f);
                Interpolator ip4 = new DecelerateInterpolator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    float ip1Progress = ip1.getInterpolation(progress);
                    float ip2Progress = ip4.getInterpolation(progress);

                    // Each value moves linearly from its start to the full-screen state (scale 1,
                    // position 0) along the interpolated progress; at progress 0 the start values
                    // set above are restored.
                    bgImage.setScaleX(finalScaleX1 + (1 - finalScaleX1) * ip1Progress);
                    bgImage.setScaleY(finalScaleY1 + (1 - finalScaleY1) * ip1Progress);
                    bgImage.setX(finalTranslateX1 * (1 - ip1Progress));
                    bgImage.setY(finalTranslateY1 * (1 - ip1Progress));
                    backgroundContainer.setAlpha(ip2Progress);
                }
            });
            // A cancel is routed to the end handler, so an interrupted animation still enables the
            // detail page or starts the game.
            enterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnterAnimationEnd(isRank);
                }
            });
            enterAnimator.start();
            // Detail actions stay disabled until onEnterAnimationEnd turns them back on.
            if (gameDetailFragment != null) {
                gameDetailFragment.setActionsEnabled(false);
                gameDetailFragment.playEnterAnimation(false);
            }
        }
    }

    /**
     * The game is started here only when no detail page is shown.
     */
    private void onEnterAnimationEnd(boolean isRank) {
        gameContainer.setVisibility(View.VISIBLE);
        // Turned back off by finishWithAnimation.
        detailContainer.setClickable(true);
        if (gameDetailFragment != null) {
            gameDetailFragment.setActionsEnabled(true);
        }
        if (!isRank) {
            gameProxy.startGame();
        }
    }

    /**
     * Loads only into images that are still visible, so after onCreate's setup just the sharp
     * image or just the blur image (or both with a detail page) receives the picture; the blur
     * image uses the context-taking overload.
     */
    @Override
    public void loadBackground(final String imgUrl) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (bgImage.getVisibility() == View.VISIBLE) {
                    ImageHelper.display(imgUrl, bgImage, R.drawable.imge_def_shape);
                }
                if (blurBgImage.getVisibility() == View.VISIBLE) {
                    ImageHelper.display(GameActivity.this, imgUrl, blurBgImage, R.drawable.imge_def_shape,
                            10, 2);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view gets the result before the base activity.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity onStart calls each page's onResume and onStop calls onPause, while onResume and
     * onPause map to page onStart and onStop. Only pages whose container is visible are called, so
     * pages already hidden and stopped are not called again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (gameDetailFragment != null && detailContainer.getVisibility() == View.VISIBLE) {
            gameDetailFragment.onResume();
        }
        if (matchFragment != null && matchContainer.getVisibility() == View.VISIBLE) {
            matchFragment.onResume();
        }
        if (endFragment != null && endContainer.getVisibility() == View.VISIBLE) {
            endFragment.onResume();
        }
        if (loadingFragment != null && loadingContainer.getVisibility() == View.VISIBLE) {
            loadingFragment.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gameDetailFragment != null && detailContainer.getVisibility() == View.VISIBLE) {
            gameDetailFragment.onPause();
        }
        if (matchFragment != null && matchContainer.getVisibility() == View.VISIBLE) {
            matchFragment.onPause();
        }
        if (endFragment != null && endContainer.getVisibility() == View.VISIBLE) {
            endFragment.onPause();
        }
        if (loadingFragment != null && loadingContainer.getVisibility() == View.VISIBLE) {
            loadingFragment.onPause();
        }
    }

    /**
     * The web view is resumed before super here and paused before super in onPause.
     */
    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        if (gameDetailFragment != null && detailContainer.getVisibility() == View.VISIBLE) {
            gameDetailFragment.onStart();
        }
        if (matchFragment != null && matchContainer.getVisibility() == View.VISIBLE) {
            matchFragment.onStart();
        }
        if (endFragment != null && endContainer.getVisibility() == View.VISIBLE) {
            endFragment.onStart();
        }
        if (loadingFragment != null && loadingContainer.getVisibility() == View.VISIBLE) {
            loadingFragment.onStart();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
        if (gameDetailFragment != null && detailContainer.getVisibility() == View.VISIBLE) {
            gameDetailFragment.onStop();
        }
        if (matchFragment != null && matchContainer.getVisibility() == View.VISIBLE) {
            matchFragment.onStop();
        }
        if (endFragment != null && endContainer.getVisibility() == View.VISIBLE) {
            endFragment.onStop();
        }
        if (loadingFragment != null && loadingContainer.getVisibility() == View.VISIBLE) {
            loadingFragment.onStop();
        }
    }

    /**
     * A visible detail page closes the activity only when it is not full screen. A visible match,
     * end or loading page consumes the back press: isFullScreen is called, its result is not used,
     * and super is never reached. With no page visible, the proxy handles back first.
     */
    @Override
    public void onBackPressed() {
        if (gameDetailFragment != null && detailContainer.getVisibility() == View.VISIBLE) {
            if (!gameDetailFragment.isFullScreen()) {
                super.onBackPressed();
            }
        } else if (matchFragment != null && matchContainer.getVisibility() == View.VISIBLE) {
            matchFragment.isFullScreen();
        } else if (endFragment != null && endContainer.getVisibility() == View.VISIBLE ) {
            endFragment.isFullScreen();
        } else if (loadingFragment != null && loadingContainer.getVisibility() == View.VISIBLE ) {
            loadingFragment.isFullScreen();
        } else {
            if (!gameProxy.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Web view teardown sits inside try/catch, so an exception there still lets the proxy, the
     * pages and super.onDestroy run.
     */
    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                webView.hideLoadingView();
                webView.coreDestroy();
            }
            if (wvUIModel != null) {
                wvUIModel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        gameProxy.onDestroy();
        if (gameDetailFragment != null) {
            gameDetailFragment.onDestroy();
        }
        if (matchFragment != null) {
            matchFragment.onDestroy();
            matchFragment = null;
        }
        if (endFragment != null) {
            endFragment.onDestroy();
        }
        if (loadingFragment != null) {
            loadingFragment.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Offered to each page in a fixed order (detail, match, end, loading); the first one that
     * returns true ends the chain, and only when none claims it does the base activity receive it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean result = false;
        if (gameDetailFragment != null) {
            result = gameDetailFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (!result) {
            if (matchFragment != null) {
                result = matchFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (!result) {
                if (endFragment != null) {
                    result = endFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                if (!result) {
                    if (loadingFragment != null) {
                        result = loadingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                    if (!result) {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it requests it and returns
     * false, and the answer comes back later through onRequestPermissionsResult with the same
     * requestCode.
     */
    @Override
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.i(TAG, "checkSelfPermission " + permission + " " + requestCode);

        boolean valid = true;

        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            valid = false;
        }
        return valid;
    }

    @Override
    public void joinChannel() {
        gameProxy.joinChannel();
    }

    /**
     * The detail page is only stopped, not destroyed, so it can return later; any end page is
     * hidden at the same time.
     */
    @Override
    public void showMatchView(final GameStartEvent event) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (gameDetailFragment != null) {
                    gameDetailFragment.setActionsEnabled(false);
                }

                // Show type 1 waits for the blur to animate in before hiding the detail page, so
                // both stay visible during the fade; otherwise the detail page hides at once.
                if(gameProxy.getShowType() == 1){
                    animateBlurBackground(true, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            hideGameDetailView();
                        }
                    });
                }else{
                    hideGameDetailView();
                }

                hideGameEndView();

                // The request time is written onto the caller's event, which is then placed into
                // the page's bundle.
                event.startGameStatics.requestMatchTime = System.currentTimeMillis();
                MatchEvent matchEvent = new MatchEvent();
                matchEvent.isGameMatch = true;
                matchEvent.gameId = event.startGameParams.getGameId();
                matchEvent.uid = AccountHelper.getLoginInfo().uid;
                // Gender 2 maps to 1 and any other value maps to 2. The account must be logged in,
                // since getLoginInfo is used here without a null check.
                matchEvent.gender = AccountHelper.getLoginInfo().gender == 2 ? 1 : 2;
                matchEvent.ageFrom = 0;
                matchEvent.ageTo = 50;
                matchEvent.season = event.startGameParams.getSeason();

                Bundle bundle = new Bundle();
                bundle.putParcelable("start_game_event", matchEvent);
                bundle.putParcelable("extra_data", event);

                // Shown before the match container so the page sits on an opaque background.
                showBackground();
                matchContainer.setVisibility(View.VISIBLE);
                // The page is rebuilt from scratch on every call. Because the activity is already
                // running, onResume and onStart are called directly instead of waiting for
                // lifecycle forwarding.
                matchContainer.removeAllViews();
                matchFragment = new GameMatchVewFragment(GameActivity.this, bundle, gameProxy);
                matchFragment.onCreate();
                View view = matchFragment.createView(LayoutInflater.from(GameActivity.this), detailContainer);
                matchContainer.addView(view);
                matchFragment.onViewCreated(view);
                matchFragment.onResume();
                matchFragment.onStart();
            }
        });
    }

    /**
     * Hiding also removes the background. Teardown runs stop, pause, destroy, then removes views
     * and drops the page; the visibility guard makes repeated calls skip the teardown, though the
     * background is still hidden each time.
     */
    @Override
    public void hideMatchView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                hideBackground();
                if (matchFragment != null && matchContainer.getVisibility() == View.VISIBLE) {
                    matchContainer.setVisibility(View.GONE);
                    matchFragment.onStop();
                    matchFragment.onPause();
                    matchFragment.onDestroy();
                    matchContainer.removeAllViews();
                    matchFragment = null;
                }
            }
        });
    }

    /**
     * Order matters here: hideLoadingView hides the background, so showBackground must come after
     * it. When the blur fade-out ends, the match page is removed, and since hideMatchView hides
     * the background too, showBackground runs again right after it.
     */
    @Override
    public void showGameDetailView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (gameDetailFragment != null) {
                    gameDetailFragment.setActionsEnabled(true);
                }

                // Fades the blur out and scales the background back from 1.1 to 1; the detail
                // page's animation progress is reset to 0 once it finishes.
                animateBlurBackground(false, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideMatchView();
                        showBackground();
                        if (gameDetailFragment != null) {
                            gameDetailFragment.setAnimationProgress(0f);
                        }
                    }
                });

                hideGameEndView();
                hideLoadingView();
                showBackground();
                // Only a container hidden by hideGameDetailView is restored, with the same page
                // resumed and started again.
                if (null != gameDetailFragment && detailContainer.getVisibility() == View.GONE) {
                    detailContainer.setVisibility(View.VISIBLE);
                    gameDetailFragment.onResume();
                    gameDetailFragment.onStart();
                }

                GameService.getInstance().setState(GameService.GameServiceState.SHOW_GAME_DETAIL);
                // The call is left, and a fightType 1 game is reloaded once the proxy returns the
                // current event.
                gameProxy.quitCall();
                gameProxy.getGameStartEvent(new ErrorCallback<GameStartEvent>() {
                    @Override
                    public void onError(int errorCode, String message) {
                    }

                    @Override
                    public void onResult(GameStartEvent gameStartEvent) {
                        if (gameStartEvent != null && gameStartEvent.startGameParams != null
                                && gameStartEvent.startGameParams.getFightType() == 1) {
                            gameProxy.reloadGame();
                        }
                    }
                });

                Logger.error("WeGameCore >> showGameDetailView ");
            }
        });
    }

    /**
     * Always sets the service state to NONE. The page is only stopped and paused, never destroyed,
     * so showGameDetailView can reuse it.
     */
    @Override
    public void hideGameDetailView() {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.error("WeGameCore >> hideGameDetailView ");
                GameService.getInstance().setState(GameService.GameServiceState.NONE);
                if (gameDetailFragment != null && detailContainer.getVisibility() == View.VISIBLE) {
                    detailContainer.setVisibility(View.GONE);
                    gameDetailFragment.onStop();
                    gameDetailFragment.onPause();
                }
            }
        });
    }

    /**
     * Needs the current start event first: an error or missing params closes the activity instead
     * of showing the page.
     */
    @Override
    public void showGameEndView(final String battleId, final boolean isFake) {

        gameProxy.getGameStartEvent(new ErrorCallback<GameStartEvent>() {
            @Override
            public void onError(int errorCode, String message) {
                Logger.error("WeGameCore >> showGameEndView error," + message);
                finish();
            }

            @Override
            public void onResult(final GameStartEvent event) {
                if (event == null || event.startGameParams == null) {
                    Logger.error("WeGameCore >> showGameEndView onResult error");
                    finish();
                    return;
                }

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // hideMatchView and hideLoadingView both hide the background, so
                        // showBackground has to follow them.
                        hideGameDetailView();
                        hideMatchView();
                        hideLoadingView();
                        showBackground();

                        endContainer.removeAllViews();
                        endContainer.setVisibility(View.VISIBLE);
                        Bundle endArgs = new Bundle();
                        endArgs.putInt("type", gameProxy.getShowType());
                        endArgs.putInt("gameId", event.startGameParams.getGameId());
                        endArgs.putInt("fightType", event.startGameParams.getFightType());
                        endArgs.putString("gameCode", event.startGameParams.getGameCode());
                        endArgs.putString("battleId", battleId);
                        endArgs.putBoolean("isFake",isFake);

                        // fightType 0 gets the second finish page class, and every other type gets
                        // the first.
                        if (event.startGameParams.getFightType() == 0){
                            endFragment = new GameFinishFragment2(GameActivity.this, endArgs, gameProxy);
                        }else{
                            endFragment = new GameFinishFragment(GameActivity.this, endArgs,gameProxy);
                        }

                        endFragment.onCreate();
                        View endView = endFragment.createView(LayoutInflater.from(GameActivity.this), endContainer);
                        endContainer.addView(endView);
                        endFragment.onViewCreated(endView);
                        endFragment.onResume();
                        endFragment.onStart();

                        // When the hides above leave only the end container visible,
                        // getCurrentPageType returns 4, so animateEndView calls this listener at
                        // once and the page simply appears at full alpha.
                        animateEndView(false, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                endContainer.setAlpha(1.0f);
                            }
                        });

                        Logger.debug("WeGameCore >> showGameEndView success,");
                    }
                });
            }
        });

    }

    /**
     * The page is torn down immediately, but its container is hidden and its views removed only
     * when the fade ends.
     */
    @Override
    public void hideGameEndView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs before the fade, so the page is already destroyed while its view is still
                // on screen.
                if (endFragment != null) {
                    endFragment.onStop();
                    endFragment.onPause();
                    endFragment.onDestroy();
                }
                animateEndView(true, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Logger.debug("WeGameCore >> hideGameEndView,");
                        endContainer.setVisibility(View.GONE);
                        if (endFragment != null) {
                            endContainer.removeAllViews();
                            endFragment = null;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showBackground() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Also re-enables the animated finish, undoing setCanFinish(false) or the restart
                // path in onNewIntent.
                backgroundContainer.setVisibility(View.VISIBLE);
                canFinish = true;
            }
        });
    }

    @Override
    public void hideBackground() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                backgroundContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * If the proxy reports an error, nothing is shown. The page is created only while
     * loadingFragment is null, so a repeated call just shows the container again and restarts
     * loading on the proxy.
     */
    @Override
    public void showLoadingView() {
        gameProxy.getGameStartEvent(new ErrorCallback<GameStartEvent>() {
            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onResult(final GameStartEvent startEvent) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showBackground();
                        loadingContainer.setVisibility(View.VISIBLE);
                        if (loadingFragment == null) {
                            loadingContainer.removeAllViews();
                            Bundle loadingArgs = new Bundle();
                            // Assumes the event and its params are non-null; there is no check
                            // here.
                            loadingArgs.putInt("fightType", startEvent.startGameParams.getFightType());
                            loadingArgs.putString("battleId", startEvent.startGameParams.getBattleId());
                            loadingFragment = new GameLoadingFragment(GameActivity.this, loadingArgs, gameProxy);
                            loadingFragment.onCreate();
                            View loadingView = loadingFragment.createView(LayoutInflater.from(GameActivity.this), loadingContainer);
                            loadingContainer.addView(loadingView);
                            loadingFragment.onViewCreated(loadingView);
                            loadingFragment.onResume();
                            loadingFragment.onStart();
                        }
                        gameProxy.startGameLoading();
                    }
                });
            }
        });
    }

    /**
     * Also hides the background. stopGameLoading is called even when no loading page exists.
     */
    @Override
    public void hideLoadingView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hideBackground();
                if (loadingFragment != null) {
                    loadingContainer.setVisibility(View.GONE);
                    loadingFragment.onStop();
                    loadingFragment.onPause();
                    loadingFragment.onDestroy();
                    loadingContainer.removeAllViews();
                    loadingFragment = null;
                }
                gameProxy.stopGameLoading();
            }
        });
    }

    /**
     * Shares audioMuted with onSwitchSpeakerClicked. This one applies the flag to both speaker and
     * microphone and tints the tapped view blue while muted.
     */
    public void onVoiceMuteClicked(View view) {
        Log.i("MyGameActivity", "onVoiceMuteClicked " + view + " audio_status: " + audioMuted);
        VoiceEngine rtcEngine = rtcEngine();
        audioMuted = !audioMuted;
        rtcEngine.setSpeakerMute(audioMuted);
        rtcEngine.setMicrophoneMute(audioMuted);

        ImageView iv = (ImageView) view;
        if (audioMuted) {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
    }

    /**
     * Leaves the call before finishing, so the voice session ends even when the finish runs as an
     * animation.
     */
    public void onEndCallClicked(View view) {
        Log.i("GameActivity", "onEndCallClicked " + view);
        gameProxy.quitCall();
        finish();
    }

    /**
     * Flips the same audioMuted flag, but applies it only to the microphone. Because the flag is
     * shared, a press here also changes what the next onVoiceMuteClicked press does.
     */
    public void onSwitchSpeakerClicked(View view) {
        Log.i(TAG, "onSwitchSpeakerClicked " + view + " " + audioMuted + " " + speakerStatus);
        VoiceEngine rtcEngine = rtcEngine();
        audioMuted = !audioMuted;
        rtcEngine.setMicrophoneMute(audioMuted);

        ImageView iv = (ImageView) view;
        if (audioMuted) {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
    }

    @Override
    public boolean isDetailHidden() {
        return !showDetail;
    }

    /**
     * Three cases: with no enter animator or with canFinish false, the activity closes at once;
     * with an idle animator, the animated finish runs; while the enter animation is still running,
     * the call does nothing. Example: backing out during the 600 ms enter animation is ignored.
     */
    @Override
    public void finish() {
        if (enterAnimator == null || !canFinish) {
            super.finish();
        } else if (!enterAnimator.isRunning()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    finishWithAnimation();
                }
            });
        }
    }

    /**
     * Hides the web view and every overlay page except detail, then reverses the enter animation
     * so the image shrinks back to the thumbnail while the background fades out.
     */
    private void finishWithAnimation() {
        // Disables the detail page's input so no action can start during the exit.
        detailContainer.setClickable(false);
        if (gameDetailFragment != null) {
            gameDetailFragment.setActionsEnabled(false);
        }
        hideMatchView();
        hideGameEndView();
        hideLoadingView();
        gameContainer.setVisibility(View.GONE);
        showBackground();
        // The old listeners are removed so that reaching the end of the reverse does not run
        // onEnterAnimationEnd and start the game again.
        enterAnimator.removeAllListeners();
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the base finish directly, since this class's finish would try to animate
                // again.
                GameActivity.super.finish();
            }
        });
        enterAnimator.reverse();
        if (gameDetailFragment != null) {
            gameDetailFragment.playEnterAnimation(true);
        }
    }

    /**
     * Runs inline when already on the main thread, which keeps nested show/hide calls in their
     * written order; otherwise the runnable is handed to ThreadHelper.post and runs later.
     */
    private void runOnMainThread(@NonNull Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadHelper.post(runnable);
        }
    }

    @Override
    public void setCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }

    /**
     * Checked by priority, so when several containers are visible the earlier one wins. Example:
     * during the blur fade in showMatchView, detail and match are both visible and PAGE_MATCH is
     * returned. The game page counts only while the activity is not finishing.
     */
    @Override
    public int getCurrentPageType() {
        if (matchContainer.getVisibility() == View.VISIBLE) {
            return PAGE_MATCH;
        } else if (detailContainer.getVisibility() == View.VISIBLE) {
            return PAGE_DETAIL;
        }else if (loadingContainer.getVisibility() == View.VISIBLE){
            return 3;
        }else if (endContainer.getVisibility() == View.VISIBLE){
            return 4;
        }else if (gameContainer.getVisibility() == View.VISIBLE && !isFinishing()) {
            return 5;
        } else {
            return PAGE_NONE;
        }
    }

    /**
     * Moves blur alpha from 0 to 1 and background scale from 1 to 1.1 over 500 ms, forward when
     * enter is true and in reverse otherwise.
     */
    private void animateBlurBackground(boolean enter, Animator.AnimatorListener listener) {
        // The listeners are removed before cancel, because cancel also fires onAnimationEnd, which
        // would run the old transition's follow-up.
        if (blurAnimator != null) {
            blurAnimator.removeAllListeners();
            blurAnimator.cancel();
        }
        // With the blur hidden (fightType 0) or already at its target alpha, the listener is
        // called synchronously with a null animator, so listeners must not use their argument.
        if (blurBgImage.getVisibility() != View.VISIBLE) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        } else if (enter && blurBgImage.getAlpha() == 1f) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        } else if (!enter && blurBgImage.getAlpha() == 0f) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        } else {
            // Always plays the full range rather than starting from the current alpha. Example: at
            // progress 0.5 the alpha is 0.5 and the scale is 1.05.
            blurAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
            blurAnimator.setInterpolator(new DecelerateInterpolator());
            blurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    blurBgImage.setAlpha(progress);
                    backgroundContainer.setScaleX(1f + progress * 0.1f);
                    backgroundContainer.setScaleY(1f + progress * 0.1f);
                }
            });
            if (listener != null) {
                blurAnimator.addListener(listener);
            }
            if (enter) {
                blurAnimator.start();
            } else {
                blurAnimator.reverse();
            }

            // Lets the detail page play its own exit or return in step with the blur.
            if (gameDetailFragment != null) {
                gameDetailFragment.playExitAnimation(enter);
            }
        }
    }

    /**
     * Despite the name, enter true fades the end container out, because the reverse runs alpha
     * from 1 to 0 (hideGameEndView uses this), while enter false starts at alpha 0 and fades it in
     * over 300 ms.
     */
    private void animateEndView(boolean enter, Animator.AnimatorListener listener) {
        // Listeners are not removed here, so cancelling a running fade still fires its end
        // callback and lets a pending hide finish.
        if (endAnimator != null) {
            endAnimator.cancel();
        }
        // 4: the end view is the current page
        if (enter && getCurrentPageType() != 4) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        } else if (!enter && getCurrentPageType() == 4) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        } else {
            endAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
            endAnimator.setInterpolator(new DecelerateInterpolator());
            endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    endContainer.setAlpha(progress);
                }
            });
            // Added without a null check; both callers pass a listener.
            endAnimator.addListener(listener);
            if (enter) {
                endAnimator.reverse();
            } else {
                endContainer.setAlpha(0f);
                endAnimator.start();
            }
        }
    }


}
