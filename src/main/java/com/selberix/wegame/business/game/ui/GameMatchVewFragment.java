/*
 * Runs the matchmaking screen for either a game match or a user match. It sends the match request,
 * then shows our own card and a barrage of template lines while waiting. When a matched push
 * arrives it reveals the opponent, then animates both loading rings until the server says the game
 * is ready. GameService pushes arrive through the GameServiceDelegate methods: onMatchedUsers
 * feeds resolveMatchedUser, which fetches the opponent's title and tags and then calls
 * showMatchedUser. The shared flag matchFinished is set by cancel, the 10 s no-match timeout, the
 * loading timeout, the ready push, the chat hand-off and onDestroy, and timers and callbacks check
 * it before acting. When a GameController is given, closing, resetting and stats go through it;
 * otherwise the screen finishes its activity or logs directly.
 */
package com.selberix.wegame.business.game.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.elravo.svg.view.SVGImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.HalfScaleLottieDrawable;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.DeviceUtils;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.BattlerExtRequestDTO;
import com.selberix.wegame.business.game.widget.Barrage;
import com.selberix.wegame.business.game.widget.BarrageView;
import com.selberix.wegame.business.game.widget.PorterDuffXfermodeView;
import com.selberix.wegame.business.game.widget.ProgressRing;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.business.playstation.MatchEvent;
import com.selberix.wegame.business.playstation.MatchTemplateManager;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.sound.SoundManager;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceDelegate;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.GameStatics;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattlerExtResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a GameService delegate in createView and unregisters in onDestroy. Of the
 * delegate methods, only the fight-matched, quick-match, loading-progress and conversation-exit
 * callbacks do any work.
 */
public class GameMatchVewFragment extends BasePage implements GameServiceDelegate {

    @BindView(R.id.toolbar)
    View toolBar;
    @BindView(R.id.lt_search)
    WGLottieAnimationView ltSearch;
    @BindView(R.id.lt_fight)
    WGLottieAnimationView ltFight;
    @BindView(R.id.iv_me_avatar)
    ImageView imageViewAvatarMe;
    @BindView(R.id.tv_me_nickname)
    TextView textViewNameMe;
    @BindView(R.id.ll_me_card)
    View llMeCard;
    @BindView(R.id.iv_matched_avatar)
    ImageView imageViewAvatarMatched;
    @BindView(R.id.lt_matched_avatar)
    WGLottieAnimationView ltAvatarMatched;
    @BindView(R.id.tv_matched_nickname)
    TextView textViewMatchedNickName;
    @BindView(R.id.ll_matched_card)
    View llMatchedCard;

    @BindView(R.id.ll_me_container)
    View llMeContainer;
    @BindView(R.id.ll_matched_container)
    View llMatchedContainer;

    @BindView(R.id.close_btn)
    SVGImageView btnClose;

    /**
     * Read from the bundle in onCreate and dereferenced without a null check in createView,
     * requestMatch and cancelMatch. It holds the match kind, our uid, the game id and the
     * user-match filters, and showMatchedUser stores the opponent's uid in it.
     */
    private MatchEvent matchEvent;
    /**
     * Optional extra start data. It may be null, so most reads guard it before touching
     * startGameParams.
     */
    private GameStartEvent startEvent;
    @BindView(R.id.barrageView)
    BarrageView mBarrageView;
    @BindView(R.id.ll_me_dialogue)
    LinearLayout mLlMeDialogue;
    @BindView(R.id.ll_matched_dialogue)
    LinearLayout mLlMatchedDialogue;
    @BindView(R.id.tv_me_tag_1)
    TextView tvMeTag1;
    @BindView(R.id.tv_me_tag_2)
    TextView tvMeTag2;
    @BindView(R.id.tv_matched_tag_1)
    TextView tvMatchedTag1;
    @BindView(R.id.tv_matched_tag_2)
    TextView tvMatchedTag2;
    @BindView(R.id.tv_me_dialogue_1)
    TextView mTvMeDialogue1;
    @BindView(R.id.tv_me_dialogue_2)
    TextView mTvMeDialogue2;
    @BindView(R.id.tv_matched_dialogue_1)
    TextView mTvMatchedDialogue1;
    @BindView(R.id.tv_matched_dialogue_2)
    TextView mTvMatchedDialogue2;
    @BindView(R.id.iv_matched_sex)
    ImageView mIvMatchedSex;
    @BindView(R.id.iv_me_sex)
    ImageView mIvMeSex;
    @BindView(R.id.matched_bg)
    PorterDuffXfermodeView mMatchedBg;
    @BindView(R.id.me_progress_ring)
    ProgressRing mMeRingProgress;
    @BindView(R.id.matched_progress_ring)
    ProgressRing mMatchedRingProgress;

    /**
     * Set to true by every exit path shown in the overview. Once true, the tick cycle, the cheer
     * bubbles, progress updates, matched pushes and the chat poll all stop acting.
     */
    private boolean matchFinished;
    /**
     * These are the ring values on screen, starting at 10. They only ever rise: fake ticks raise
     * them until they pass 90, and a larger server value replaces them outright.
     */
    private int myRingProgress = 10;
    private int matchedRingProgress = 10;

    /**
     * These are the last raw values from the server, which may be lower than the rings. A value of
     * 100 keeps the ready bubble from fading, and both values are reported in the stats.
     */
    private int myServerProgress = 0;
    private int matchedServerProgress = 0;

    /**
     * The fake progress tick runs every 100 ms. tickProgress gives up once tickCount times this
     * interval reaches progressTimeoutMs while both rings sit at or above 90.
     */
    private int tickIntervalMs = 100;
    /**
     * Starts at 4000 ms and is stretched by each server progress push in applyProgress, so steady
     * server progress postpones the loading timeout.
     */
    private int progressTimeoutMs = 1000 * 4;

    /**
     * Set only in showMatchedUser. Once true, it disarms the 10 s no-match timeout, turns a cancel
     * into a quit_loadgame event, and makes closing also reset and reload the game.
     */
    private boolean loadingStarted = false;
    private int tickCount = 0;
    /**
     * Stays true until cancelMatch runs. While true, each isFullScreen call cancels the match.
     */
    private boolean backCancelsMatch = true;
    /**
     * Computed once in createView and passed to ImageHelper for both avatars.
     */
    private int avatarRadiusPx;
    private int borderColor;
    /**
     * Becomes true when the opponent reveal animation ends. Before that, applyProgress updates the
     * ring values but does not redraw the rings or swap in ready text.
     */
    private boolean matchedCardReady;

    /**
     * Message 1 is the fake progress tick every tickIntervalMs. Message 2 cycles our cheer bubble
     * and message 3 cycles the opponent's, each every 4000 ms. Each case re-posts itself, so a
     * cycle stops only by its own early break, by matchFinished or by removeMessages.
     */
    final SafeHandler matchTimer = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tickCount++;
                    tickProgress();
                    if (!matchFinished) {
                        matchTimer.sendEmptyMessageDelayed(1, tickIntervalMs);
                    }
                    break;
                case 2:
                    // Our bubble cycle ends for good once our ring shows 100, so it no longer
                    // overwrites the ready text set by applyProgress. It also ends once the views
                    // are unbound.
                    if (matchFinished || mLlMeDialogue == null || myRingProgress == 100) {
                        break;
                    }
                    String text = MatchTemplateManager.getInstance().randomCheerText();
                    UiAnimations.swapText(mLlMeDialogue, mTvMeDialogue1, mTvMeDialogue2, text, null, 0);
                    mLlMeDialogue.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fade is skipped when the server already reported 100, so the
                            // ready text stays visible.
                            if (mLlMeDialogue != null && myServerProgress != 100) {
                                UiAnimations.fadeOutAndRise(mLlMeDialogue);
                            }
                        }
                    }, 3000);
                    matchTimer.sendEmptyMessageDelayed(2, 4000);
                    break;
                case 3:
                    // This mirrors case 2 for the opponent's bubble, using the matched ring and
                    // the matched server value.
                    if (matchFinished || mLlMatchedDialogue == null || matchedRingProgress == 100) {
                        break;
                    }
                    String matchedText = MatchTemplateManager.getInstance().randomCheerText();
                    UiAnimations.swapText(mLlMatchedDialogue, mTvMatchedDialogue1, mTvMatchedDialogue2, matchedText, null, 0);
                    mLlMatchedDialogue.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLlMatchedDialogue != null && matchedServerProgress != 100) {
                                UiAnimations.fadeOutAndRise(mLlMatchedDialogue);
                            }
                        }
                    }, 3000);
                    matchTimer.sendEmptyMessageDelayed(3, 4000);
                    break;
            }
            return false;
        }
    });

    private static final int MATCH_TIMEOUT_MS = 1000 * 10;
    /**
     * Set in createView. Every "time" field in the cancel, success and quit events is measured
     * from it.
     */
    private long startTimeMillis;
    private GameStatics gameStatics;

    private GameController gameCallback;
    private Unbinder unbinder;

    /**
     * With a controller, closing, chat, stats submission and finishing all go through it.
     */
    public GameMatchVewFragment(Activity context, Bundle bundle, GameController callback) {
        super(context, bundle);
        gameCallback = callback;
    }

    /**
     * Leaves gameCallback null. Exits then finish the activity, chat goes through GameService, and
     * stats are logged here as game_match_path.
     */
    public GameMatchVewFragment(Activity context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_matching;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = super.createView(inflater, container);
        // Resetting matchFinished here re-arms all the checks for a fresh view.
        startTimeMillis = System.currentTimeMillis();
        matchFinished = false;
        if (gameCallback != null) {
            // The controller is told the page is not closable while matching. Every exit path sets
            // this back to true.
            gameCallback.setClose(false);
        }
        // Views must be bound before bindUserInfo runs. onDestroy unbinds them, which nulls the
        // bound views, so later callbacks check for null views.
        unbinder = ButterKnife.bind(this, contentView);
        // Registering here means matched and progress pushes can arrive as soon as the request
        // goes out below.
        GameService.getInstance().addDelegate(this);

        // Integer arithmetic: at density 3, 80 dp is 240 px and 5 dp is 15 px, so 240 / 2 / 15 =
        // 8. At density 2 it is 160 / 2 / 10 = 8 too.
        avatarRadiusPx = UiUtils.dpToPxRounded(getContext(), 80) / 2 / UiUtils.dpToPxRounded(getContext(), 5);
        borderColor = ContextCompat.getColor(getContext(), R.color.c_bg_2);

        // Without a game activity host on API 19 and above, the toolbar is pushed down by the
        // status bar height.
        if (getGameActivity() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
            params.topMargin = DeviceUtils.getStatusBarHeight(getContext());
        }

        // Our card is filled before the request goes out. requestMatch reads gameStatics, which
        // onCreate has already prepared.
        bindUserInfo();
        requestMatch();

        // This is the no-match timeout, firing 10 s after the view is created. It does nothing if
        // the match already ended or an opponent was shown, since showMatchedUser sets
        // loadingStarted.
        contentView.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (matchFinished) {
                        return;
                    }
                    // The cancel events logged here carry code 1, marking a timeout; a user cancel
                    // in cancelMatch logs code 0.
                    if (!loadingStarted) {
                        if (matchEvent.isGameMatch && startEvent != null) {
                            AcLogger.newEvent("cancel_game_match")
                                    .put("time", String.valueOf(System.currentTimeMillis() - startTimeMillis))
                                    .put("season", String.valueOf(startEvent.startGameParams.getSeason()))
                                    .put("wegameid", String.valueOf(startEvent.startGameParams.getGameId()))
                                    .put("code", "1")
                                    .commit();
                        } else {
                            AcLogger.newEvent("cancel_user_match")
                                    .put("time", String.valueOf(System.currentTimeMillis() - startTimeMillis))
                                    .put("code", "1")
                                    .commit();
                        }
                    }

                    // The screen only closes while still attached to an activity. The toast tells
                    // a lost connection apart from a server with no answer.
                    if (!loadingStarted && getActivity() != null) {
                        matchFinished = true;
                        if (gameCallback != null) {
                            gameCallback.setClose(true);
                        }
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            WGToast.makeText(getContext(), "没有网络，请检查后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            WGToast.makeText(getContext(), "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
                        }
                        // The timeout is recorded on the stats and reported only when a stats
                        // object exists.
                        if (gameStatics != null) {
                            gameStatics.timeoutRequestMatch();
                            reportMatchStats();
                        }
                        // The controller closes the game when present; otherwise the host activity
                        // is finished.
                        if (gameCallback != null) {
                            gameCallback.closeGame();
                        } else if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, such as a null matchEvent or startEvent field, is
                    // printed and the page stays open.
                    e.printStackTrace();
                }
            }
        }, 1000 * 10);
        return contentView;
    }

    private void bindUserInfo() {
        // This is the only place loginInfo is set. If it is null, our card keeps its defaults, and
        // showMatchedUser and the uid lookups fall back to matchEvent.uid and gender 0.
        loginInfo = AccountHelper.getLoginInfo();
        if (loginInfo != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
            textViewNameMe.startAnimation(animation);
            textViewNameMe.setText(loginInfo.nickName);
            // Gender 1 gives us blue with a red opponent ring; any other value gives us red with a
            // blue opponent ring. The search and fight animation files are picked by the same
            // split.
            if (loginInfo.gender == 1) {
                llMeCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_blue_left_img));
                mIvMeSex.setBackgroundResource(R.drawable.card_male_left_icon);
                tvMeTag1.setBackgroundResource(R.drawable.match_tag_blue_left_bg);
                tvMeTag2.setBackgroundResource(R.drawable.match_tag_blue_left_bg);
                mMeRingProgress.setProgressColor(ContextCompat.getColor(getContext(), R.color.game_loading_blue_ring_start), ContextCompat.getColor(getContext(), R.color.game_loading_blue_ring_end));
                mMatchedRingProgress.setProgressColor(ContextCompat.getColor(getContext(), R.color.game_loading_red_ring_start), ContextCompat.getColor(getContext(), R.color.game_loading_red_ring_end));
                ltSearch.setAnimation("lottie/lottie_male_find.json");
                ltFight.setAnimation("lottie/lottie_battle_mf.json");
            } else {
                llMeCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_red_left_img));
                mIvMeSex.setBackgroundResource(R.drawable.card_female_left_icon);
                tvMeTag1.setBackgroundResource(R.drawable.match_tag_red_left_bg);
                tvMeTag2.setBackgroundResource(R.drawable.match_tag_red_left_bg);
                ltSearch.setAnimation("lottie/lottie_female_find.json");
                ltFight.setAnimation("lottie/lottie_battle_fm.json");
                mMeRingProgress.setProgressColor(ContextCompat.getColor(getContext(), R.color.game_loading_red_ring_start), ContextCompat.getColor(getContext(), R.color.game_loading_red_ring_end));
                mMatchedRingProgress.setProgressColor(ContextCompat.getColor(getContext(), R.color.game_loading_blue_ring_start), ContextCompat.getColor(getContext(), R.color.game_loading_blue_ring_end));
            }
            ImageHelper.display(loginInfo.avatar, imageViewAvatarMe,
                    R.drawable.imge_circle_stroke_shape, avatarRadiusPx, borderColor);

            // The tags stay hidden unless the battler-ext reply carries them.
            tvMeTag1.setVisibility(View.GONE);
            tvMeTag2.setVisibility(View.GONE);
            requestBattlerExt(loginInfo.uid, loginInfo.gender, new NGStateCallback<GetBattlerExtResponse>() {
                @Override
                public void onSuccess(Call<GetBattlerExtResponse> call, GetBattlerExtResponse response) {
                    // Only the first two comma-separated tags are shown. For example, "a,b,c"
                    // shows a and b, and "a" shows only the first tag view.
                    if (response != null && response.result != null && !TextUtils.isEmpty(response.result.tags)) {
                        String[] tags = response.result.tags.split(",");
                        if (tags.length > 0) {
                            tvMeTag1.setVisibility(View.VISIBLE);
                            tvMeTag1.setText(tags[0]);
                        }

                        if (tags.length > 1) {
                            tvMeTag2.setVisibility(View.VISIBLE);
                            tvMeTag2.setText(tags[1]);
                        }
                    }

                }

                // If the call fails, the tags simply stay hidden.
                @Override
                public void onFailure(Call<GetBattlerExtResponse> call, @NonNull NGState state) {

                }
            });
        }
        // Until a match arrives, the opponent card shows a grey background with a looping
        // placeholder animation.
        llMatchedCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_gary_right_img));
        ltAvatarMatched.setRepeatCount(ValueAnimator.INFINITE);
        ltAvatarMatched.playAnimation();

        UiAnimations.animateSlideIn(ltSearch, llMatchedContainer, llMeContainer, tvMeTag1, tvMeTag2);
        loadBarrages();
    }

    private void loadBarrages() {
        // Each template line becomes one barrage item. showMatchedUser hides and clears them once
        // an opponent is found.
        List<String> texts = MatchTemplateManager.getInstance().getMatchTemplates();
        List<Barrage> barrages = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            barrages.add(new Barrage(texts.get(i)));
        }
        mBarrageView.setBarrages(barrages);
    }

    private LoginInfo loginInfo;

    /**
     * Used both for us and for the opponent; the caller supplies the uid and gender. The request
     * is set to FORCE_NET, and the reply comes back through asynExecCallbackOnUI.
     */
    private void requestBattlerExt(long uid, int gender, NGStateCallback<GetBattlerExtResponse> callback) {
        BattlerExtRequestDTO reqDto = new BattlerExtRequestDTO();
        reqDto.uid = uid;
        reqDto.gender = gender;
        NGCall<GetBattlerExtResponse> battleCall = BattleServiceImpl.INSTANCE.getBattlerExt(reqDto);
        battleCall.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
        battleCall.asynExecCallbackOnUI(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The bundle must be read here before createView, because createView, requestMatch and
        // cancelMatch dereference matchEvent.
        Bundle bundle = getBundleArguments();

        if (bundle != null) {
            matchEvent = bundle.getParcelable("start_game_event");
            startEvent = bundle.getParcelable("extra_data");
            // The stats object is taken from the controller first, then from startEvent, and is
            // otherwise new. The null check below also covers a controller that returns null.
            if (gameCallback != null) {
                gameStatics = gameCallback.getGameStaticsObject();
            } else if (startEvent != null && startEvent.startGameStatics != null) {
                gameStatics = startEvent.startGameStatics;
            } else {
                gameStatics = new GameStatics();
            }
            if (gameStatics == null) {
                gameStatics = new GameStatics();
            }
            // The start time is stamped only once, so stats carried in from startEvent or the
            // controller keep their earlier start.
            if (gameStatics.startTime == 0) {
                gameStatics.startTime = System.currentTimeMillis();
            }
            if (matchEvent.isGameMatch) {
                AcLogger.newEvent("game_match_start")
                        .put("wegameid", String.valueOf(matchEvent.gameId))
                        .put("season", String.valueOf(matchEvent.season))
                        .commit();
            } else {
                // The filter gender maps 1 to male and 2 to female; any other value is logged as
                // all.
                String gender = "all";
                if (matchEvent.gender == 1) {
                    gender = "male";
                } else if (matchEvent.gender == 2) {
                    gender = "female";
                }
                AcLogger.newEvent("user_match_start")
                        .put("age", matchEvent.ageFrom + "-" + matchEvent.ageTo)
                        .put("sex", gender)
                        .commit();
            }
        }
        AcLogger.enterPage("yxz");
    }

    @OnClick({R.id.close_btn})
    public void OnClick(View view) {
        // The close button is the only id bound here.
        switch (view.getId()) {
            case R.id.close_btn:
                cancelMatch();
                break;
        }
    }

    /**
     * This is idempotent: the first call sets matchFinished, and later calls, including those from
     * isFullScreen, return at once. It also does nothing after any other exit has finished the
     * match.
     */
    private void cancelMatch() {
        if (matchFinished)
            return;
        matchFinished = true;

        if (gameCallback != null) {
            gameCallback.setClose(true);
        }

        // A game match cancels the fight by uid and game id; a user match cancels by uid alone.
        // The results of both cancel calls are ignored.
        if (matchEvent.isGameMatch) {
            long uid = matchEvent.uid;
            int gameId = matchEvent.gameId;
            GameService.getInstance().cancelFight(uid, gameId, new ErrorCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    // 匹配请求已取消
                }

                @Override
                public void onError(int errorCode, String message) {

                }
            });
            // Before an opponent is shown, this counts as a match cancel. Afterwards it is logged
            // as quitting the load, with the opponent's uid.
            if (!loadingStarted) {
                AcLogger.newEvent("cancel_game_match")
                        .put("time", String.valueOf(System.currentTimeMillis() - startTimeMillis))
                        .put("season", String.valueOf(startEvent != null ? startEvent.startGameParams.getSeason() : ""))
                        .put("code", "0")
                        .put("wegameid", String.valueOf(gameId))
                        .commit();
            } else {
                AcLogger.newEvent("quit_loadgame")
                        .put("time", String.valueOf(System.currentTimeMillis() - startTimeMillis))
                        .put("season", String.valueOf(startEvent != null ? startEvent.startGameParams.getSeason() : ""))
                        .put("uid2", String.valueOf(matchEvent.matchedUid))
                        .put("code", "0")
                        .put("wegameid", String.valueOf(gameId))
                        .commit();
            }
        } else {
            long uid = matchEvent.uid;
            GameService.getInstance().cancelMatch(uid, new ErrorCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    // 匹配请求已取消
                }

                @Override
                public void onError(int errorCode, String message) {

                }
            });
            AcLogger.newEvent("cancel_user_match")
                    .put("time", String.valueOf(System.currentTimeMillis() - startTimeMillis))
                    .put("code", "0")
                    .commit();
        }
        // The cancel is recorded on the stats and reported, whether or not the server cancel
        // succeeded.
        if (gameStatics != null) {
            gameStatics.cancelRequestMatch();
        }
        reportMatchStats();
        // Clearing the flag means later isFullScreen calls go to the superclass instead of
        // cancelling again.
        backCancelsMatch = false;
        // User matches animate out and then send a back press to the current activity of the
        // framework engine.
        if (!matchEvent.isGameMatch) {
            UiAnimations.animateSlideOut(llMeContainer, llMatchedContainer, mLlMeDialogue, mLlMatchedDialogue, ltSearch, ltFight, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    GenericFramework.getInstance().getEngine().getCurrentActivity().onBackPressed();
                }
            });
        } else if (startEvent != null && startEvent.startGameParams.getSeason() == 1) {
            // Season 1 closes the game at once, without waiting for the slide-out. If loading had
            // started, it also resets and reloads it.
            if (gameCallback != null) {
                gameCallback.closeGame();
                if (loadingStarted) {
                    gameCallback.resetGame(); // 这里需要清理下缓存
                    gameCallback.reloadGame();
                }
            }
            if (llMeContainer != null) {
                UiAnimations.animateSlideOut(llMeContainer, llMatchedContainer, mLlMeDialogue, mLlMatchedDialogue, ltSearch, ltFight, null);

            }
        } else if (llMatchedCard != null) {
            // For other seasons, the game closes only after the slide-out ends. The llMatchedCard
            // null check tells whether the views are still bound.
            UiAnimations.animateSlideOut(llMeContainer, llMatchedContainer, mLlMeDialogue, mLlMatchedDialogue, ltSearch, ltFight, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (gameCallback != null) {
                        gameCallback.closeGame();
                    }
                }
            });
        } else {
            // When the views are already unbound, there is nothing to animate, so the game closes
            // directly.
            if (gameCallback != null) {
                gameCallback.closeGame();
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        // While backCancelsMatch is true, each call cancels the match and reports true. After
        // cancelMatch clears the flag, the superclass decides.
        if (backCancelsMatch) {
            cancelMatch();
            return true;
        } else {
            return super.isFullScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting this first makes pending bubble runnables, the tick handler and the chat poll
        // stop once they next run.
        matchFinished = true;
        GameService.getInstance().removeDelegate(this);
        if (mBarrageView != null) {
            mBarrageView.clearBarrages();
        }
        // After unbinding, all bound view fields are null, which the null-view guards elsewhere
        // rely on.
        unbinder.unbind();
    }

    private void requestMatch() {
        // The request time is stamped for the stats before the request goes out.
        if (gameStatics != null) {
            gameStatics.requestMatchTime = System.currentTimeMillis();
        }
        if (matchEvent.isGameMatch) {
            GameService.getInstance().requestFight(matchEvent.uid, matchEvent.gameId, new ErrorCallback<String>() {
                @Override
                public void onResult(String battleId) {
                    // A non-empty battle id counts as a successful request; an empty id or an
                    // error counts as failed.
                    if (!TextUtils.isEmpty(battleId)) {
                        // 已发出匹配请求
                        gameStatics.successRequestMatch();
                    } else {
                        gameStatics.failedRequestMatch();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    gameStatics.failedRequestMatch();
                    // Debuggable builds prefix the toast message with a fixed numeric string.
                    if (WegameCore.getInstance().isDebuggable()) {
                        WGToast.makeText(getContext(), "2131230819:" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        WGToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            GameService.getInstance().requestMatch(matchEvent.uid, matchEvent.gender, matchEvent.ageFrom, matchEvent.ageTo, new ErrorCallback<String>() {
                @Override
                public void onResult(String battleId) {
                    if (!TextUtils.isEmpty(battleId)) {
                        // 已发出匹配请求
                        gameStatics.successRequestMatch();
                    } else {
                        gameStatics.failedRequestMatch();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    gameStatics.failedRequestMatch();
                    if (WegameCore.getInstance().isDebuggable()) {
                        WGToast.makeText(getContext(), "2131230819:" + message, Toast.LENGTH_SHORT).show();
                    } else {
                        WGToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void resolveMatchedUser(final UserInfo userInfo) {
        try {
            // The opponent's uid travels in the timestamp field and their gender in the level
            // field, as set in onMatchedUsers. The opponent is shown on every outcome, with empty
            // title and tags on failure.
            requestBattlerExt(userInfo.getTimestamp(), userInfo.getLevel(), new NGStateCallback<GetBattlerExtResponse>() {
                @Override
                public void onSuccess(Call<GetBattlerExtResponse> call, GetBattlerExtResponse response) {
                    // A successful reply without a title, like a failed call or an exception,
                    // falls back to showing the user with empty title and tags.
                    if (response == null || response.result == null || TextUtils.isEmpty(response.result.title)) {
                        showMatchedUser(userInfo, "", "");
                        return;
                    }
                    String title = response.result.title;
                    String tags = response.result.tags;
                    showMatchedUser(userInfo, title, tags);
                    // The label event is logged only when a title came back, and it carries the
                    // raw tags string.
                    if (matchEvent.isGameMatch) {
                        AcLogger.newEvent("game_match_success_label")
                                .put("battleid", GameService.getInstance().getBattleId())
                                .put("wegameid", String.valueOf(matchEvent.gameId))
                                .put("season", String.valueOf(matchEvent.season))
                                .put("uid2", String.valueOf(userInfo.getTimestamp()))
                                .put("labelword", tags)
                                .commit();
                    } else {
                        AcLogger.newEvent("user_match_success_label")
                                .put("uid2", String.valueOf(userInfo.getTimestamp()))
                                .put("labelword", tags)
                                .commit();
                    }
                }

                @Override
                public void onFailure(Call<GetBattlerExtResponse> call, @NonNull NGState state) {
                    // 匹配模板出问题了，但是不能影响正常流程
                    showMatchedUser(userInfo, "", "");
                }
            });
        } catch (Exception garbage) {
            showMatchedUser(userInfo, "", "");
            Logger.warn(garbage);
        }
    }

    private void showMatchedUser(UserInfo userInfo, String title, String tags) {
        // This does nothing after the match ended or the views were unbound, so a late battler-ext
        // reply cannot redraw a closed screen.
        if (matchFinished || textViewMatchedNickName == null) {
            return;
        }
        // From here on the 10 s timeout no longer fires, and cancel or close also reset and reload
        // the game.
        loadingStarted = true;

        mBarrageView.setVisibility(View.GONE);
        mBarrageView.clearBarrages();

        // The opponent card takes the colour opposite ours. For our gender 1 it is red, otherwise
        // blue. The sex icon follows the opponent's own gender in the level field, where 1 means
        // male.
        int gender = loginInfo != null ? loginInfo.gender : 0;
        mMatchedBg.setVisibility(View.VISIBLE);
        if (gender == 1) {
            llMatchedCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_red_right_img));
            tvMatchedTag1.setBackgroundResource(R.drawable.match_tag_red_right_bg);
            tvMatchedTag2.setBackgroundResource(R.drawable.match_tag_red_right_bg);
            if (userInfo.getLevel() == 1) {
                mIvMatchedSex.setBackgroundResource(R.drawable.card_male_right_icon_red);
            } else {
                mIvMatchedSex.setBackgroundResource(R.drawable.card_female_right_icon);
            }
            mLlMeDialogue.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.dialogue_blue_left_img));
            mLlMatchedDialogue.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.dialogue_red_right_img));
        } else {
            llMatchedCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_blue_right_img));
            tvMatchedTag1.setBackgroundResource(R.drawable.match_tag_blue_right_bg);
            tvMatchedTag2.setBackgroundResource(R.drawable.match_tag_blue_right_bg);
            if (userInfo.getLevel() == 1) {
                mIvMatchedSex.setBackgroundResource(R.drawable.card_male_right_icon);
            } else {
                mIvMatchedSex.setBackgroundResource(R.drawable.card_female_right_icon_blue);
            }
            mLlMeDialogue.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.dialogue_red_left_img));
            mLlMatchedDialogue.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.dialogue_blue_right_img));
        }

        // Storing the opponent's uid is what releases the chat poll in scheduleMatchedChat.
        matchEvent.matchedUid = userInfo.getTimestamp();
        textViewMatchedNickName.setText(userInfo.getName());

        // Any running placeholder drawable animation is cancelled before the real avatar replaces
        // it.
        if (imageViewAvatarMatched.getDrawable() instanceof HalfScaleLottieDrawable) {
            ((HalfScaleLottieDrawable) imageViewAvatarMatched.getDrawable()).cancelAnimation();
        }
        ImageHelper.display(userInfo.getImageUrl(), imageViewAvatarMatched,
                R.drawable.imge_circle_stroke_shape, avatarRadiusPx, borderColor);

        // The intro line adds the formatted age, then the constellation, then 男 for level 1 or 女
        // otherwise, then "，现居" and the city. Empty age, constellation or city values are skipped.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(userInfo.getAge())) {
            stringBuilder.append(String.format(getContext().getResources().getString(R.string.tips_age), userInfo.getAge()));
        }
        if (!TextUtils.isEmpty(userInfo.getConstellation())) {
            stringBuilder.append(userInfo.getConstellation());
        }
        if (userInfo.getLevel() == 1) {
            stringBuilder.append("男");
        } else {
            stringBuilder.append("女");
        }

        if (!TextUtils.isEmpty(userInfo.getCity())) {
            stringBuilder.append("，现居");
            stringBuilder.append(userInfo.getCity());
        }

        // The tags are split like ours in bindUserInfo: at most the first two comma-separated
        // values are shown.
        tvMatchedTag1.setVisibility(View.GONE);
        tvMatchedTag2.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tags)) {
            String[] tagArray = tags.split(",");
            if (tagArray.length > 0) {
                tvMatchedTag1.setVisibility(View.VISIBLE);
                tvMatchedTag1.setText(tagArray[0]);
            }

            if (tagArray.length > 1) {
                tvMatchedTag2.setVisibility(View.VISIBLE);
                tvMatchedTag2.setText(tagArray[1]);
            }
        }

        // When the reveal ends, the rings may start redrawing, and for game matches the fake tick
        // cycle begins.
        UiAnimations.animateReveal(mIvMatchedSex, mMatchedBg, ltSearch, ltFight, ltAvatarMatched, imageViewAvatarMatched, tvMatchedTag1, tvMatchedTag2,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        matchedCardReady = true;
                        startTicking();
                    }
                });
        // The opponent's intro uses a 300 ms offset. The delays below add the same 300 ms: the
        // intro fades at 3300 ms, the opponent's cheer cycle starts at 4300 ms and ours at 1300
        // ms.
        UiAnimations.swapText(mLlMatchedDialogue, mTvMatchedDialogue1, mTvMatchedDialogue2, "我是" + userInfo.getName(), stringBuilder.toString(), 300);
        mLlMatchedDialogue.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLlMatchedDialogue != null) {
                    UiAnimations.fadeOutAndRise(mLlMatchedDialogue);
                }
            }
        }, 3000 + 300);

        matchTimer.sendEmptyMessageDelayed(3, 4000 + 300);
        matchTimer.sendEmptyMessageDelayed(2, 1000 + 300);
    }

    private void scheduleMatchedChat() {
        // The handler is bound to the calling thread's Looper. The runnable re-posts itself every
        // second until matchedUid is set, and stops once matchFinished is set or for game matches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This applies to user matches only, and runs 1 s after the match and then every
                // second. It opens the chat once showMatchedUser has stored the opponent's uid.
                if (matchFinished || matchEvent.isGameMatch) {
                    return;
                }
                // The stats are reported and the match ended before handing off, so no other path
                // acts afterwards.
                if (matchEvent.matchedUid > 0) {
                    reportMatchStats();
                    matchFinished = true;
                    if (gameCallback != null) {
                        gameCallback.startChat(matchEvent.matchedUid);
                    } else {
                        GameService.getInstance().startGameChat(matchEvent.matchedUid, true, false);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else {
                    new Handler().postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void tickProgress() {
        // Once the match has ended, any queued tick is dropped so the cycle stops.
        if (matchFinished) {
            if (matchTimer.hasMessages(1)) {
                matchTimer.removeMessages(1);
            }
            return;
        }
        if (mMeRingProgress == null || mMatchedRingProgress == null) {
            return;
        }
        // The fake step is +10 up to 80 and +5 from 81 to 90, and the ring stops rising past 90.
        // Starting at 10 it runs 10, 20 … 80, 90, 95 and stops after 9 ticks, which is 900 ms.
        if (matchedRingProgress <= 90) {
            matchedRingProgress += stepFor(matchedRingProgress);
        }
        if (myRingProgress <= 90) {
            myRingProgress += stepFor(myRingProgress);
        }
        mMatchedRingProgress.setProgress(matchedRingProgress);
        mMeRingProgress.setProgress(myRingProgress);

        // 进度长时间停在 90 以上且已超时，则放弃加载
        if (tickCount * tickIntervalMs >= progressTimeoutMs && myRingProgress >= 90 && matchedRingProgress >= 90) {
            // With no server push, progressTimeoutMs stays at 4000, so this fires at tick 40, 4 s
            // into ticking, with both rings at 95.
            if (matchTimer.hasMessages(1)) {
                matchTimer.removeMessages(1);
            }
            // The timeout is recorded and reported before matchFinished is set, so the reported
            // values are the current ones.
            if (gameStatics != null) {
                gameStatics.timeoutNoProgressEntryGame();
            }
            reportMatchStats();
            matchFinished = true;
            // Only with a controller does this path show the timeout toast and close the game,
            // also resetting and reloading it when loading had started.
            if (gameCallback != null) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        WGToast.makeText(getActivity(), "游戏加载超时").show();
                    }
                });
                gameCallback.closeGame();
                if (loadingStarted) {
                    gameCallback.resetGame(); // 这里需要清理下缓存
                    gameCallback.reloadGame();
                }
            }
        }
    }

    private void applyProgress(List<GameServiceHelper.UserProgress> userProgresses) {
        // Late pushes after the match has ended are ignored.
        if (matchFinished) {
            return;
        }
        // Our own entry is matched by uid, taken from login info or otherwise from matchEvent. Any
        // entry with another uid is treated as the opponent.
        long uid = loginInfo != null ? loginInfo.uid : matchEvent.uid;
        // Each push doubles the timeout while it is at or below 10000 ms, then adds 1000 ms. From
        // 4000 the sequence is 9000, 19000, 20000, 21000, so one push already postpones the
        // fake-tick timeout.
        if (progressTimeoutMs <= 1000 * 10) {
            progressTimeoutMs *= 2;
        }
        progressTimeoutMs += 1000;
        for (GameServiceHelper.UserProgress progress : userProgresses) {
            if (progress.uid == uid) {
                // A server value only raises the ring, so a lower report cannot move it backwards.
                if (progress.progress > myRingProgress) {
                    myRingProgress = (int) progress.progress;
                }
                if (matchedCardReady) {
                    // Ready text shows only on the push that first brings the ring to 100, while
                    // the stored server value is still below 100. The server value is updated
                    // after this check.
                    if (myServerProgress != 100 && myRingProgress == 100) {
                        UiAnimations.swapText(mLlMeDialogue, mTvMeDialogue1, mTvMeDialogue2, MatchTemplateManager.getInstance().randomReadyText(), null, 0);
                    }
                    mMeRingProgress.setProgress(myRingProgress);
                }
                // The raw value is stored even when it is lower than the ring.
                myServerProgress = (int) progress.progress;
            } else {
                if (progress.progress > matchedRingProgress) {
                    matchedRingProgress = (int) progress.progress;
                }
                if (matchedCardReady) {
                    if (matchedServerProgress != 100 && matchedRingProgress == 100) {
                        UiAnimations.swapText(mLlMatchedDialogue, mTvMatchedDialogue1, mTvMatchedDialogue2, MatchTemplateManager.getInstance().randomReadyText(), null, 0);
                    }
                    mMatchedRingProgress.setProgress(matchedRingProgress);
                }
                matchedServerProgress = (int) progress.progress;
            }
        }
        // The stats always receive the raw server values, not the displayed ones.
        gameStatics.updateProgress(myServerProgress, matchedServerProgress);
    }

    /**
     * Values at or below 80 step by 10, 81 to 90 by 5, and anything higher by 2. tickProgress only
     * calls this with values up to 90.
     */
    private int stepFor(int currentProgress) {
        if (currentProgress <= 80) {
            return 10;
        } else if (currentProgress <= 90 && currentProgress > 80) {
            return 5;
        } else {
            return 2;
        }
    }

    private void startTicking() {
        // Only game matches tick; user matches hand off to chat instead.
        if (matchEvent.isGameMatch) {
            matchTimer.sendEmptyMessage(1);
        }
    }

    private void reportMatchSuccess(GameServiceHelper.FightUserInfo info) {
        // A null info is ignored, so neither stats nor events are recorded.
        if (info == null) {
            return;
        }
        if (gameStatics != null) {
            gameStatics.successPushMatch();
        }
        if (matchEvent.isGameMatch) {
            AcLogger.newEvent("game_match_success")
                    .put("time", String.valueOf(System.currentTimeMillis() - startTimeMillis))
                    .put("battleid", String.valueOf(GameService.getInstance().getBattleId()))
                    .put("wegameid", String.valueOf(matchEvent.gameId))
                    .put("season", String.valueOf(matchEvent.season))
                    .put("uid2", String.valueOf(info.uid))
                    .commit();
        } else {
            AcLogger.newEvent("user_match_success")
                    .put("time", String.valueOf(System.currentTimeMillis() - startTimeMillis))
                    .put("uid2", String.valueOf(info.uid))
                    .commit();
        }
    }

    private void onMatchedUsers(List<GameServiceHelper.FightUserInfo> matchUserInfos) {
        if (matchFinished) {
            return;
        }

        // Our own entry is skipped, and only the first other user is taken because of the break
        // below.
        long uid = loginInfo != null ? loginInfo.uid : matchEvent.uid;
        for (GameServiceHelper.FightUserInfo info : matchUserInfos) {
            if (info.uid == uid) {
                continue;
            }
            UserInfo tmp = new UserInfo(info.nickName, info.avatarUrl);
            tmp.setTimestamp(info.uid);
            tmp.setLevel(info.gender);
            tmp.setAge(String.valueOf(info.age));
            tmp.setCity(info.city);
            tmp.setConstellation(info.constel);
            tmp.setOnline(true);
            // For that user, success is logged, the battler-ext lookup starts, the chat poll is
            // scheduled and game progress timing starts on the stats.
            reportMatchSuccess(info);
            resolveMatchedUser(tmp);
            scheduleMatchedChat();
            gameStatics.gameProgressStart();
            break;
        }
    }

    @Override
    public void onBattleInvite(GameServiceHelper.PushMessageFightInvite pushMessageFightInvite) {
    }

    @Override
    public void onShareBattleInvite(GameServiceHelper.PushMessageFightInvite pushMessageFightInvite) {
    }

    @Override
    public void onGameLoadingProgress(final GameServiceHelper.GameLoadingProgress loadingProgress) {
        // The log line serialises the progress list with fastjson before the matchFinished check.
        Log.d("GameLoadingProgress", "ready:" + loadingProgress.ready + ",progress:" + JSON.toJSONString(loadingProgress.userProgressList));
        if (matchFinished) {
            return;
        }
        // A ready push ends the match. Both server values become 100, ticking stops, the rings
        // jump to 100 without animation, and finishGameMatching runs after the slide-out.
        if (loadingProgress.ready) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    myServerProgress = 100;
                    matchedServerProgress = 100;
                    gameStatics.updateProgress(myServerProgress, matchedServerProgress);

                    if (matchTimer.hasMessages(1)) {
                        matchTimer.removeMessages(1);
                    }
                    matchFinished = true;
                    // Only the matched ring is checked for binding, as a sign that the views are
                    // still present. If they are gone, matching finishes at once.
                    if (mMatchedRingProgress != null) {
                        mMeRingProgress.setProgressWithoutAnim(100);
                        mMatchedRingProgress.setProgressWithoutAnim(100);
                        UiAnimations.animateSlideOut(llMeContainer, llMatchedContainer, mLlMeDialogue, mLlMatchedDialogue, ltSearch, ltFight, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (gameCallback != null) {
                                    gameCallback.finishGameMatching();
                                }
                            }
                        });
                    } else if (gameCallback != null) {
                        gameCallback.finishGameMatching();
                    }
                }
            });
        } else {
            // A progress-only push is recorded on the stats and applied to the rings.
            // applyProgress checks matchFinished again, since it runs later.
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    gameStatics.receiveGameLoadProgress();
                    applyProgress(loadingProgress.userProgressList);
                }
            });
        }
    }

    private void reportMatchStats() {
        // A controller submits its own runtime stats. Otherwise the five durations, the return
        // code, the match type (0 game, 1 user), the offline flag and both server progress values
        // are logged here.
        if (gameCallback != null) {
            gameCallback.submitRuntimeStatics();
        } else if (gameStatics != null) {
            AcLogger.newEvent("game_match_path")
                    .put("d1", String.valueOf(gameStatics.getMatchPreDuration()))
                    .put("d2", String.valueOf(gameStatics.getMatchDuration()))
                    .put("d3", String.valueOf(gameStatics.getPushMatchedDuration()))
                    .put("d4", String.valueOf(gameStatics.getGamePreloadProgressDuration()))
                    .put("d5", String.valueOf(gameStatics.getGameLoadDuration()))
                    .put("code", String.valueOf(gameStatics.retCode))
                    .put("type", matchEvent.isGameMatch ? "0" : "1")
                    .put("offline", startEvent != null ? startEvent.isOffline ? "1" : "0" : "0")
                    .put("wegameid", String.valueOf(startEvent != null ? startEvent.startGameParams.getGameId() : ""))
                    .put("myprogress", String.valueOf(myServerProgress))
                    .put("matchprogress", String.valueOf(matchedServerProgress))
                    .commit();
        }
    }

    @Override
    public void onGameLoadingQuite(String code) {
    }

    @Override
    public void onGameFinish(String battleId) {
    }

    @Override
    public void onH5NotifyGameOver(String battleId) {
    }

    @Override
    public void onBattleMatched(GameServiceHelper.PushMessageFightMatched pushMessageFightMatched) {
        // A matched push goes through onMatchedUsers and then plays the match sound, even when the
        // push is ignored because the match has ended.
        onMatchedUsers(pushMessageFightMatched.matchUserInfos);
        SoundManager.play("match_success");
    }

    @Override
    public void onQuickMatch(GameServiceHelper.PushMessageQuickMatched pushMessageQuickMatched) {
        // A quick-match push takes the same path, without the sound.
        onMatchedUsers(pushMessageQuickMatched.matchUserInfos);
    }

    @Override
    public void onBattleRefused(GameServiceHelper.PushMessageFightRefuse pushMessageFightRefuse) {
    }

    @Override
    public void onBattleAccepted(GameServiceHelper.PushMessageFight pushMessageFight) {
    }

    @Override
    public void onBattleCanceled(GameServiceHelper.PushMessageFightCancel pushMessageFightCancel) {
    }

    @Override
    public void onOtherChangeGame(String battleId, long otherUid) {
    }

    @Override
    public void onOtherQuitGame(String battleId, long otherUid) {
    }

    @Override
    public void onExitConversation(long uid, String conversationId, boolean isFinishConversation) {
        // The event is acted on only when it concerns the current, non-empty conversation and
        // startEvent carries start params.
        if (TextUtils.isEmpty(GameService.getInstance().getConversationId())) {
            return;
        }
        if (!GameService.getInstance().getConversationId().equals(conversationId)) {
            return;
        }
        if (startEvent == null || startEvent.startGameParams == null) {
            return;
        }
        // Season 1 also resets and reloads a started load and finishes matching. Both branches act
        // only with a controller and leave matchFinished as it was.
        if (startEvent.startGameParams.getSeason() == 1) {
            if (gameCallback != null) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        WGToast.makeText(getActivity(), "对方已经退出会话").show();
                    }
                });
                gameCallback.closeGame();
                if (loadingStarted) {
                    gameCallback.resetGame(); // 这里需要清理下缓存
                    gameCallback.reloadGame();
                }
                gameCallback.finishGameMatching();
            }
        } else if (gameCallback != null) {
            // For other seasons, the game is only closed after the toast is posted.
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    WGToast.makeText(getActivity(), "对方已经退出会话").show();
                }
            });
            gameCallback.closeGame();
        }
    }
}
