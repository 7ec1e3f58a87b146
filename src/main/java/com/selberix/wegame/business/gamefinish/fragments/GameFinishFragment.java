/*
 * Shows the end-of-battle result page: two player cards slide in from the sides, then the win
 * counts, achievements, segment stars, title tag, prize list and speech bubbles animate in. Bottom
 * buttons handle rematch, switching game, going back and exiting. GameFinishPresenter is built in
 * onViewCreated and attached as the view, and initView asks it to load data. The presenter then
 * calls back into the GameFinishContract.ResultView methods here, often in any order. Flags such
 * as cardsEntered, together with the pendingOnEnter and pendingAfterSegment runnables, make the
 * later animations wait until the card entrance has finished. flowState tracks the rematch
 * handshake between the two players.
 */
package com.selberix.wegame.business.gamefinish.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elravo.svg.SvgDrawable;
import cn.elravo.svg.view.SVGImageView;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.uikit.animation.CubicBezierInterpolator;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.AchievementDTO;
import com.selberix.wegame.battle.open.dto.BattleOutcomeDTO;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.business.gamedetail.view.StarAnimContainer;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.sound.SoundManager;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.welfare.open.dto.BattlePrizeListItemDTO;
import com.taobao.phenix.request.SchemeInfo;

import java.util.List;

/**
 * A BasePage rather than a platform Fragment: it is built with the activity, the arguments bundle
 * and the running GameController, and it reaches its host through getGameActivity().
 */
public class GameFinishFragment extends BasePage implements GameFinishContract.ResultView {

    // region 流程状态：重新开始(restart)
    /**
     * 初始状态，没有发起restart，也没有收到对方的请求
     */
    private static final int STATE_IDLE = 0;
    /**
     * 已发送restart请求，不能再发了
     */
    private static final int STATE_RESTART_REQUESTED = 1;
    /**
     * 已收到对方restart请求，不能再发了
     */
    private static final int STATE_INVITED = 2;
    /**
     * 已接受对方restart请求，不能再发了
     */
    private static final int STATE_ACCEPTED = 3;
    /**
     * Entered when the opponent proposes another game; from then on showFightInvite ignores
     * incoming invites.
     */
    private static final int STATE_SWITCH_GAME = 4;

    /**
     * 60秒无响应之后认为对方取消了
     */
    private static final long INVITE_TIMEOUT_MS = 60 * 1000L;
    /**
     * 自动返回倒计时
     */
    private static final long COUNTDOWN_MS = 3000L;

    /**
     * Prefix for every Lottie asset path passed to setAnimation, e.g. "lottie/boy_victory.json".
     */
    private final static String LOTTIE_BASE_PATH = "lottie/";
    // region 标题
    private View toolbar;
    // endregion
    // region 两侧map
    private View contentContainer;
    /**
     * Wrapper of my card column; it starts shifted left by containerSlidePx and slides to 0 in
     * showCards. The opponent's column mirrors it from the right.
     */
    private View meContainer;
    private View matchedContainer;
    private ImageView meAvatar;
    private ImageView matchedAvatar;
    private TextView meNickname;
    private TextView matchedNickname;
    private View meCard;
    private View meCardBg;
    private View matchedCard;
    private ImageView meSex;
    private ImageView matchedSex;
    private ImageView meResult;
    private ImageView matchResult;
    /**
     * These two Lottie views play the win or lose animation, or show a static mascot image on a
     * draw. They start playing only when the card entrance ends.
     */
    private WGLottieAnimationView meResultAnim;
    private WGLottieAnimationView matchResultAnim;
    // endregion
    // region 成就和积分
    private TextView meAchievementText;
    private TextView matchedAchievementText;
    /**
     * Shown only for fight types 0 and 2 when the outcome has at least two battlers; its two
     * background halves slide toward the centre with the cards.
     */
    private View winCountContainer;
    private TextView winCountLeftText;
    private TextView winCountRightText;
    /**
     * SVG halves behind the scores, placed by absolute X in applyWinCountProgress rather than by
     * translation.
     */
    private SVGImageView winCountLeftBg;
    private SVGImageView winCountRightBg;
    private ImageView winCountMask;
    private View dividerLine;
    // endregion
    // region 底部按钮
    private TextView restartGameText;
    private TextView nextGameText;
    private View closeButton;
    /**
     * Its click action changes with the friend state: send a request, accept a request, or nothing
     * once both are friends.
     */
    private SVGImageView addFriendIcon;
    private WGLottieAnimationView likeAnim;
    // endregion
    // region 礼包奖励
    private View prizeContainer;
    private View prizeBg;
    private ImageView prizeTitle;
    private TextView prize1Text;
    private TextView prize2Text;
    private TextView prize3Text;
    // endregion
    private TextView meTagText;
    private View bubbleContainer;
    private TextView meBubbleText;
    private TextView matchedBubbleText;
    // region 分段
    private View segmentContainer;
    private WGLottieAnimationView segmentIconAnim;
    private StarAnimContainer starContainer;
    // endregion
    private Runnable pendingAfterSegment;//待执行的头衔动画
    private GameFinishPresenter presenter;
    /**
     * Only written on the main thread: from click handlers, from showFightInvite, and from the
     * posted block in showOtherChangeGame.
     */
    private int flowState = STATE_IDLE;
    /**
     * Drives the 3-second auto-return text on nextGameText. It is cancelled with its listeners
     * removed wherever the user acts first, so the end callback does not also navigate.
     */
    private ValueAnimator countdownAnimator;// 自动返回倒计时
    /**
     * 60-second countdown shown after the opponent asks for a restart; cancelRestartCountdown
     * nulls it.
     */
    private ValueAnimator restartCountdownAnimator;
    /**
     * Expires a received invite after INVITE_TIMEOUT_MS; it is posted on restartGameText, so it is
     * removed through the same view.
     */
    private Runnable inviteTimeoutRunnable;
    /**
     * Replaces the text layer of the segment Lottie composition with the user's segment name once
     * the composition loads.
     */
    private TextDelegate segmentTextDelegate;
    /**
     * Set in showOutcome. It is reused as the prefix of the countdown text in showRestartRequested,
     * so it stays empty if showRestartRequested runs before any outcome was shown.
     */
    private String restartHint = "";
    /**
     * 0 when the user's gender is 1 (blue theme on my side), otherwise 1 (red theme). Most
     * resource choices below branch on it, so showUserInfo must run before them.
     */
    private int mySide;
    /**
     * Guards showCards so the entrance animation runs only once, even though both showOutcome and
     * showAchievements call it.
     */
    private boolean cardsShown;
    /**
     * False until the bottom buttons finish sliding in; the restart and next click handlers ignore
     * taps before that.
     */
    private boolean actionsReady = false;
    /**
     * Set when the card entrance ends; later segment, title and prize callbacks check it to play
     * at once instead of deferring.
     */
    private boolean cardsEntered;
    /**
     * Segment star animation waiting for the card entrance; a second showSegmentChange before
     * entry replaces the first.
     */
    private Runnable pendingOnEnter;
    /**
     * True when the opponent's achievement text is hidden; it selects the shorter card height and
     * the "_s" segment animations.
     */
    private boolean narrowLayout;
    /**
     * Read from the "type" bundle argument in initView. Values 0, 1 and 2 select different button
     * sets and behaviours below.
     */
    private int fightType;
    private Point screenSize;

    private GameController fightInfo;
    /**
     * Horizontal distance the two card columns travel during the entrance.
     */
    private int containerSlidePx;
    /**
     * Width used to park the left score background off-screen and to align its right edge to the
     * screen centre.
     */
    private int winBgOffsetPx;
    /**
     * Start and end X positions for the score backgrounds, interpolated by applyWinCountProgress.
     */
    private int leftBgStartX;
    private int rightBgStartX;
    private int leftBgEndX;
    private int rightBgEndX;
    /**
     * Vertical distance the bottom buttons rise while fading in.
     */
    private int buttonSlidePx;
    /**
     * Border width passed to ImageHelper.display for both avatars.
     */
    private int avatarStrokeWidth;

    /**
     * Precomputes pixel positions from the screen width so the entrance animation only
     * interpolates.
     */
    public GameFinishFragment(Activity activity, Bundle arguments, GameController fightInfo) {
        super(activity, arguments);
        this.fightInfo = fightInfo;
        screenSize = UiUtils.getScreenSize(getContext());
        winBgOffsetPx = UiUtils.dpToPxRounded(getContext(), 180);
        int dp3 = UiUtils.dpToPxRounded(getContext(), 3);
        leftBgStartX = -winBgOffsetPx;
        rightBgStartX = screenSize.x;
        // The left background ends with its right edge 3dp past the centre, and the right one
        // starts 3dp before it, so the halves overlap slightly. For example, a 1080px screen at 3x
        // density gives offset 540px: left goes from -540 to 9, right from 1080 to 531.
        leftBgEndX = screenSize.x / 2 - winBgOffsetPx + dp3;
        rightBgEndX = screenSize.x / 2 - dp3;
        buttonSlidePx = UiUtils.dpToPxRounded(getContext(), 30);
        int size = UiUtils.dpToPxRounded(getContext(), 80);
        int density = UiUtils.dpToPxRounded(getContext(), 5);
        // Integer division of an 80dp size by half a 5dp size. At 3x density this is 240 / 2 / 15
        // = 8.
        avatarStrokeWidth = size / 2 / density;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_finish;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The presenter is created and attached here; initView calls presenter.loadData, so it
        // depends on this having run first.
        presenter = new GameFinishPresenter(fightInfo);
        presenter.onCreate();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // Same 180dp value as winBgOffsetPx, so the cards and score halves start equally far
        // off-screen.
        containerSlidePx = UiUtils.dpToPxRounded(getContext(), 180);
        findComponents();
        if (matchedContainer != null) {
            matchedContainer.setTranslationX(containerSlidePx);
        }
        if (meContainer != null) {
            meContainer.setTranslationX(-containerSlidePx);
        }

        // Buttons start 30dp low and transparent; animateButtonsIn brings them to rest.
        restartGameText.setTranslationY(buttonSlidePx);
        nextGameText.setTranslationY(buttonSlidePx);
        restartGameText.setAlpha(0F);
        nextGameText.setAlpha(0F);

        // Must be read before any presenter callback, since most view methods branch on fightType.
        fightType = BundleExtras.getInt(getBundleArguments(), "type");
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        presenter.loadData();
    }

    private void findComponents() {
        // 标题
        toolbar = findView(R.id.toolbar);
        // 两侧map
        contentContainer = findView(R.id.ll_container);
        meContainer = findView(R.id.ll_me_container);
        matchedContainer = findView(R.id.ll_matched_container);
        meAvatar = (ImageView) findView(R.id.iv_me_avatar);
        matchedAvatar = (ImageView) findView(R.id.iv_matched_avatar);
        meNickname = (TextView) findView(R.id.tv_me_nickname);
        matchedNickname = (TextView) findView(R.id.tv_matched_nickname);
        meCard = findView(R.id.ll_me_card);
        meCardBg = findView(R.id.v_me_card);
        matchedCard = findView(R.id.ll_matched_card);
        meSex = (ImageView) findView(R.id.iv_me_sex);
        matchedSex = (ImageView) findView(R.id.iv_matched_sex);
        meResult = (ImageView) findView(R.id.iv_me_result);
        matchResult = (ImageView) findView(R.id.iv_match_result);
        meResultAnim = (WGLottieAnimationView) findView(R.id.lt_me_result_anim);
        matchResultAnim = (WGLottieAnimationView) findView(R.id.lt_match_result_anim);
        // 成就和积分
        meAchievementText = (TextView) findView(R.id.tv_me_achievement);
        matchedAchievementText = (TextView) findView(R.id.tv_matched_achievement);
        winCountContainer = findView(R.id.fl_win_count_container);
        winCountLeftText = (TextView) findView(R.id.tv_win_count_left);
        winCountRightText = (TextView) findView(R.id.tv_win_count_right);
        winCountLeftBg = (SVGImageView) findView(R.id.iv_win_count_left_bg);
        winCountRightBg = (SVGImageView) findView(R.id.iv_win_count_right_bg);
        winCountMask = (ImageView) findView(R.id.iv_win_count_mask);
        dividerLine = findView(R.id.v_line);
        // 底部按钮
        restartGameText = (TextView) findView(R.id.tv_restart_game);
        nextGameText = (TextView) findView(R.id.tv_next_game);
        closeButton = findView(R.id.close_btn);
        addFriendIcon = (SVGImageView) findView(R.id.iv_add_friend);
        likeAnim = (WGLottieAnimationView) findView(R.id.lt_like);
        // 礼包奖励
        prizeContainer = findView(R.id.fl_prize_container);
        prizeBg = findView(R.id.v_prize_bg);
        prizeTitle = (ImageView) findView(R.id.iv_prize_title);
        prize1Text = (TextView) findView(R.id.tv_prize_1);
        prize2Text = (TextView) findView(R.id.tv_prize_2);
        prize3Text = (TextView) findView(R.id.tv_prize_3);
        // 我的马甲和文案气泡,头衔与下方容器
        meTagText = (TextView) findView(R.id.tv_me_tag);
        bubbleContainer = findView(R.id.ll_bubble_container);
        meBubbleText = (TextView) findView(R.id.tv_me_bubble);
        matchedBubbleText = (TextView) findView(R.id.tv_matched_bubble);
        // 分段
        segmentContainer = findView(R.id.fl_segment_container);
        segmentIconAnim = (WGLottieAnimationView) findView(R.id.lt_segment_icon);
        starContainer = (StarAnimContainer) findView(R.id.ll_star_container);

        // 段位动画
        segmentIconAnim.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return null;
            }
        });

        segmentIconAnim.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        });
        // Kept in a field so the composition-loaded listeners in showSegmentChange can swap the
        // placeholder text.
        segmentTextDelegate = new TextDelegate(segmentIconAnim);
        segmentIconAnim.setTextDelegate(segmentTextDelegate);
    }

    /**
     * Tells the presenter first, then either finishes the activity when the detail view is hidden,
     * or swaps the end panel back to the detail view.
     */
    private void exitPage() {
        presenter.onExit();
        GameActivity activity = getGameActivity();
        if (activity != null) {
            if (activity.isDetailHidden()) {
                activity.finish();
            } else {
                activity.hideGameEndView();
                activity.showGameDetailView();
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        // Runs the same exit path as the close button, then reports true.
        exitPage();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }

        // Listeners are removed before cancel because ValueAnimator.cancel also fires
        // onAnimationEnd, which would otherwise trigger backToChat after the page is gone.
        if (countdownAnimator != null) {
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
        }
        // Pending countdowns and the invite timeout are stopped so their callbacks do not touch
        // views after destruction.
        cancelRestartCountdown();
        if (inviteTimeoutRunnable != null) {
            restartGameText.removeCallbacks(inviteTimeoutRunnable);
        }
        meResultAnim.cancelAnimation();
        matchResultAnim.cancelAnimation();
    }

    @Override
    public void hideGameEnd() {
        // Order matters: the game is stopped before its loading view and panel are hidden.
        fightInfo.resetGame();
        getGameActivity().hideLoadingView();
        getGameActivity().hideGameEndView();
    }

    @Override
    public void showFightInvite(final GameServiceHelper.PushMessageFightInvite invite, int winState) {
        // The fightType field is checked here. Further down, winState picks the bubble text.
        if (this.fightType == 1 || flowState == STATE_SWITCH_GAME) {
            return;
        }
        // Both players asked for a restart at once. The outgoing countdown stops and the rematch
        // starts without waiting for an accept click.
        if (flowState == STATE_RESTART_REQUESTED) {
            cancelRestartCountdown();
            presenter.startRematch();
        } else {
            // Turns the restart button into an accept button bound to this invite's battleId; a
            // newer invite rebinds it.
            restartGameText.setText("接受挑战");
            restartGameText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击了接受挑战按钮之后，不能再发起接受
                    flowState = STATE_ACCEPTED;
                    restartGameText.setEnabled(false);
                    if (inviteTimeoutRunnable != null) {
                        restartGameText.removeCallbacks(inviteTimeoutRunnable);
                    }
                    presenter.acceptInvite(invite.battleId);
                }
            });

            // Only one timeout may be pending, so a repeated invite restarts the full 60 seconds
            // rather than keeping the older deadline.
            if (inviteTimeoutRunnable != null) {
                restartGameText.removeCallbacks(inviteTimeoutRunnable);
            }
            inviteTimeoutRunnable = new Runnable() {

                @Override
                public void run() {
                    // 超时，说明对方取消了
                    restartGameText.setText("约战已失效");
                    restartGameText.setEnabled(false);
                }
            };
            restartGameText.postDelayed(inviteTimeoutRunnable, INVITE_TIMEOUT_MS);
            // The opponent's bubble taunts according to winState: the first text when it is 1, the
            // second otherwise.
            showBubble(false, winState == 1 ? "我不服，再来一局" : "哈哈哈，再来一局");
        }
        // 状态变为已收到请求
        flowState = STATE_INVITED;
    }

    @Override
    public void showOtherChangeGame(String battleId, long otherUid) {
        // Push callbacks may arrive off the main thread; the block is routed through
        // runOnMainThread before touching views.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showBubble(false, "咱们换个游戏玩玩吧~");
                startCountdown("对方约你换个游戏 ");

                // In type 0 any outgoing restart countdown is stopped and the restart button is
                // disabled. Other types keep their buttons.
                if (fightType == 0) {
                    cancelRestartCountdown();
                    restartGameText.setText("对方想换个游戏");
                    restartGameText.setEnabled(false);
                }
                // Blocks later fight invites through the check at the top of showFightInvite.
                flowState = STATE_SWITCH_GAME;
            }
        });
    }

    @Override
    public void showOtherQuitGame(String battleId, long otherUid) {
        showOpponentLeft();
    }

    /**
     * 开启倒计时，结束后自动返回。
     */
    private void startCountdown(final String message) {
        // Rebinds nextGameText so a tap cancels the countdown and returns to chat immediately with
        // true, whereas the automatic end passes false.
        nextGameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (countdownAnimator != null) {
                    countdownAnimator.removeAllListeners();
                    countdownAnimator.cancel();
                }
                presenter.backToChat(true);
            }
        });

        // Starting again replaces any running countdown, so at most one is ever active.
        if (countdownAnimator != null) {
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
        }
        countdownAnimator = ValueAnimator.ofFloat(0F, 1F).setDuration(COUNTDOWN_MS);
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Maps progress to a whole seconds count by truncation. At value 0 it shows 3, at
                // 0.5 it shows (int) 1.5 = 1, and just before the end it shows 0.
                int left = (int) ((1 - value) * 3);
                String text = message + "（" + String.valueOf(left) + "）";
                nextGameText.setText(text);
            }
        });

        countdownAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns only while getCurrentPageType() reports 4. In any other state the
                // countdown just ends.
                if (getGameActivity().getCurrentPageType() == 4) {
                    presenter.backToChat(false);
                }
            }
        });

        countdownAnimator.start();
    }

    @Override
    public void showOtherExitConversation(long uid, String conversationId, boolean isFake) {
        showOpponentLeft();
    }

    /**
     * Fight types 1 and 2 stay on the page and turn the next button into an exit; type 0 starts
     * the auto-return countdown instead.
     */
    private void showOpponentLeft() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only type 2 also cancels the rematch offer, since type 1 uses the restart button
                // for continuing ranked play.
                if (fightType == 1 || fightType == 2) {
                    nextGameText.setText("对方已经溜了");
                    nextGameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitPage();
                        }
                    });
                    showBubble(false, "我继续上分去了，有缘再见");

                    if (fightType == 2) {
                        restartGameText.setText("约战已失效");
                        restartGameText.setEnabled(false);
                    }
                } else {
                    startCountdown("对方已回到聊天 ");
                }
            }
        });
    }

    /**
     * Runs the block inline when already on the main looper, otherwise hands it to
     * ThreadHelper.post.
     */
    private void runOnMainThread(@NonNull Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            ThreadHelper.post(run);
        }
    }

    @Override
    public void showUserInfo(LoginInfo userInfo) {
        meNickname.setText(userInfo.nickName);
        // Decides the colour scheme for the whole page. The user's side uses blue for gender 1 and
        // red otherwise, and the opponent gets the other colour.
        mySide = userInfo.gender == 1 ? 0 : 1;
        if (mySide == 0) {
            meCardBg.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_blue_left_img));
            meSex.setBackgroundResource(R.drawable.card_male_left_icon);
            meAchievementText.setBackgroundResource(R.drawable.card_blue_pointbg_img);
            matchedAchievementText.setBackgroundResource(R.drawable.card_red_pointbg_img);

            meTagText.setBackgroundResource(R.drawable.evaluate_card_evaluate_icon_blue);
        } else {
            meCardBg.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_red_left_img));
            meSex.setBackgroundResource(R.drawable.card_female_left_icon);
            meAchievementText.setBackgroundResource(R.drawable.card_red_pointbg_img);
            matchedAchievementText.setBackgroundResource(R.drawable.card_blue_pointbg_img);

            meTagText.setBackgroundResource(R.drawable.evaluate_card_evaluate_icon_red);
        }
        int placeHolder = ContextCompat.getColor(getContext(), R.color.white);
        // White placeholder and a circular stroke frame of avatarStrokeWidth for the avatar.
        ImageHelper.display(userInfo.avatar, meAvatar, R.drawable.imge_circle_stroke_shape, avatarStrokeWidth, placeHolder);
    }

    @Override
    public void showOpponent(GameServiceHelper.FightUserInfo opponent) {
        matchedNickname.setText(opponent.nickName);
        // The opponent's card takes the colour opposite to mySide, and the sex icon variant
        // follows the opponent's gender. Both bubble backgrounds are set here too.
        if (mySide == 0) {
            matchedCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_red_right_img));
            if (opponent.gender == 1) {
                matchedSex.setBackgroundResource(R.drawable.card_male_right_icon_red);
            } else {
                matchedSex.setBackgroundResource(R.drawable.card_female_right_icon);
            }
            meBubbleText.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.dialogue_blue_left_img));
            matchedBubbleText.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.dialogue_red_right_img));
        } else {
            matchedCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_blue_right_img));
            if (opponent.gender == 1) {
                matchedSex.setBackgroundResource(R.drawable.card_male_right_icon);
            } else {
                matchedSex.setBackgroundResource(R.drawable.card_female_right_icon_blue);
            }
            meBubbleText.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.dialogue_red_left_img));
            matchedBubbleText.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.dialogue_blue_right_img));
        }
        int placeHolder = ContextCompat.getColor(getContext(), R.color.white);
        ImageHelper.display(opponent.avatarUrl, matchedAvatar, R.drawable.imge_circle_stroke_shape, avatarStrokeWidth, placeHolder);
    }

    @Override
    public void setUpButtons(int gender) {
        // Type 1 (ranked): restart means continue ranking, and next invites the opponent to
        // another game. Type 0 returns to chat, and any other type just goes back.
        if (fightType == 1) {
            restartGameText.setText("继续上分");
            restartGameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the buttons finish animating are ignored. A running auto-return
                    // countdown is cancelled so it cannot navigate after continueRanking.
                    if (actionsReady) {
                        if (countdownAnimator != null) {
                            countdownAnimator.removeAllListeners();
                            countdownAnimator.cancel();
                        }
                        presenter.continueRanking();
                    }
                }
            });
            // Uses the pronoun for gender 1 or the other pronoun for any other value.
            nextGameText.setText(String.format("约%s换个游戏", gender == 1 ? "他" : "她"));
        } else if (fightType == 0) {
            nextGameText.setText("返回聊天");
        } else {
            nextGameText.setText("返回");
        }

        // Shared next-button action. Type 1 invites a switch, type 0 goes back to chat (true means
        // user-triggered), and other types exit the page.
        nextGameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionsReady) {
                    if (fightType == 1) {
                        presenter.inviteSwitchGame();
                    } else if (fightType == 0) {
                        presenter.backToChat(true);
                    } else {
                        exitPage();
                    }
                }
            }
        });
    }

    @Override
    public void showOutcome(BattleOutcomeDTO battleOutcome, long myUid, int cardType) {
        // cardType 1 is a win, 2 a loss, and anything else a draw. The icons and animation files
        // depend on both the result and mySide.
        int meResultIcon, matchedResultIcon;
        if (cardType == 1) {
            if (mySide == 0) {
                meResultIcon = R.drawable.gameover_blue_win;
                matchedResultIcon = R.drawable.gameover_red_lose;
                meResultAnim.setAnimation(LOTTIE_BASE_PATH + "boy_victory.json");
                matchResultAnim.setAnimation(LOTTIE_BASE_PATH + "girl_fail.json");
            } else {
                meResultIcon = R.drawable.gameover_red_win;
                matchedResultIcon = R.drawable.gameover_blue_lose;
                // On the red side the Lottie views are put in flip mode 1 so the same character
                // files can face the other way.
                meResultAnim.setFlipMode(1);
                meResultAnim.setAnimation(LOTTIE_BASE_PATH + "girl_victory.json");
                matchResultAnim.setFlipMode(1);
                matchResultAnim.setAnimation(LOTTIE_BASE_PATH + "boy_fail.json");
            }
            SoundManager.playTimed("game_victory", 500);
        } else if (cardType == 2) {
            if (mySide == 0) {
                meResultIcon = R.drawable.gameover_blue_lose;
                matchedResultIcon = R.drawable.gameover_red_win;
                meResultAnim.setAnimation(LOTTIE_BASE_PATH + "boy_fail.json");
                matchResultAnim.setAnimation(LOTTIE_BASE_PATH + "girl_victory.json");
            } else {
                meResultIcon = R.drawable.gameover_red_lose;
                matchedResultIcon = R.drawable.gameover_blue_win;
                meResultAnim.setFlipMode(1);
                meResultAnim.setAnimation(LOTTIE_BASE_PATH + "girl_fail.json");
                matchResultAnim.setFlipMode(1);
                matchResultAnim.setAnimation(LOTTIE_BASE_PATH + "boy_victory.json");
            }
            SoundManager.playTimed("game_lose", 500);
        } else {
            // A draw has no Lottie file; static mascot images are drawn into the two animation
            // views instead.
            int meMascot, matchedMascot;
            if (mySide == 0) {
                meResultIcon = R.drawable.gameover_blue_draw;
                matchedResultIcon = R.drawable.gameover_red_draw;
                meMascot = R.drawable.gameover_mascot_blue_draw_left;
                matchedMascot = R.drawable.gameover_mascot_red_draw_right;
            } else {
                meResultIcon = R.drawable.gameover_red_draw;
                matchedResultIcon = R.drawable.gameover_blue_draw;
                meMascot = R.drawable.gameover_mascot_red_draw_left;
                matchedMascot = R.drawable.gameover_mascot_blue_draw_right;
            }
            ImageHelper.display(SchemeInfo.wrapRes(meMascot), meResultAnim, 0);
            ImageHelper.display(SchemeInfo.wrapRes(matchedMascot), matchResultAnim, 0);
            SoundManager.playTimed("game_draw", 500);
        }
        ImageHelper.display(SchemeInfo.wrapRes(meResultIcon), meResult, 0);
        ImageHelper.display(SchemeInfo.wrapRes(matchedResultIcon), matchResult, 0);
        // Re-reads the type from the arguments into a local that shadows the field for the rest of
        // this block.
        int fightType = BundleExtras.getInt(getBundleArguments(), "type");
        if (fightType == 0 || fightType == 2) {
            // The rematch button is only prepared while idle. If an invite already arrived it
            // keeps the accept action, and restartHint stays as it was.
            if (flowState == STATE_IDLE) {
                if (cardType == 1) {
                    restartHint = "乘胜追击，再来一局";
                } else {
                    restartHint = "不服，再来一局";
                }

                restartGameText.setText(restartHint);
                restartGameText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (actionsReady) {
                            // 点击了重新开始之后，不能再发起重新开始
                            flowState = STATE_RESTART_REQUESTED;
                            restartGameText.setEnabled(false);
                            presenter.requestRestart();
                        }
                    }
                });
            }
        }

        // The score strip needs at least two battlers. Whichever of the first two has myUid goes
        // on the left, and the other goes right.
        List<BattlerDTO> battlers = battleOutcome == null ? null : battleOutcome.cattlerList;
        if ((this.fightType == 0 || this.fightType == 2) && battlers != null && battlers.size() >= 2) {
            winCountContainer.setVisibility(View.VISIBLE);
            if (battlers.get(0).uid == myUid) {
                winCountLeftText.setText(String.valueOf(battlers.get(0).winTimes));
                winCountRightText.setText(String.valueOf(battlers.get(1).winTimes));
            } else {
                winCountLeftText.setText(String.valueOf(battlers.get(1).winTimes));
                winCountRightText.setText(String.valueOf(battlers.get(0).winTimes));
            }
            // A 1dp shadow radius offset 4px down, tinted to each half's colour.
            int shadow = UiUtils.dpToPxRounded(getContext(), 1);
            if (mySide == 0) {
                winCountLeftBg.setSVGDrawable(R.raw.blue_score_left_bg);
                winCountRightBg.setSVGDrawable(R.raw.red_score_right_bg);
                winCountLeftText.setShadowLayer(shadow, 0, 4, ContextCompat.getColor(getContext(), R.color.game_finish_score_shadow_blue));
                winCountRightText.setShadowLayer(shadow, 0, 4, ContextCompat.getColor(getContext(), R.color.game_finish_score_shadow_red));
            } else {
                winCountLeftBg.setSVGDrawable(R.raw.red_score_left_bg);
                winCountRightBg.setSVGDrawable(R.raw.blue_score_right_bg);
                winCountLeftText.setShadowLayer(shadow, 0, 4, ContextCompat.getColor(getContext(), R.color.game_finish_score_shadow_red));
                winCountRightText.setShadowLayer(shadow, 0, 4, ContextCompat.getColor(getContext(), R.color.game_finish_score_shadow_blue));
            }
            // Places the halves at their off-screen start and hides the texts before the entrance
            // animation moves them.
            applyWinCountProgress(0);
            ImageHelper.display(SchemeInfo.wrapRes(R.drawable.score_highlight_img), winCountMask, 0);
        } else {
            winCountContainer.setVisibility(View.GONE);
        }
        showCards();
    }

    @Override
    public void showAchievements(AchievementDTO meAchievement, AchievementDTO matchAchievement) {
        // When neither side has a positive value both labels hide. Otherwise a missing or
        // non-positive side shows "未完成" and a positive one shows its number followed by its unit.
        if ((meAchievement == null || meAchievement.achievement <= 0) && (matchAchievement == null || matchAchievement.achievement <= 0)) {
            meAchievementText.setVisibility(View.GONE);
            matchedAchievementText.setVisibility(View.GONE);
        } else {
            if (fightType == 0 || fightType == 2) {
                meAchievementText.setVisibility(View.VISIBLE);
            }
            matchedAchievementText.setVisibility(View.VISIBLE);
            // For fight type 1, my label's visibility is left as it was, though its text is still
            // set.
            String meAchievementContent = meAchievement == null || meAchievement.achievement <= 0 ? "未完成" : meAchievement.achievement + meAchievement.unit;
            meAchievementText.setText(meAchievementContent);
            String matchedAchievementContent = matchAchievement == null || matchAchievement.achievement <= 0 ? "未完成" : matchAchievement.achievement + matchAchievement.unit;
            matchedAchievementText.setText(matchedAchievementContent);
        }
        // My achievement's tag becomes the title; a null achievement leaves the title untouched.
        if (meAchievement != null) {
            showTitle(meAchievement.tag);
        }
        // Must be set before showCards and showSegmentChange, which read it to pick heights and
        // animation files.
        narrowLayout = matchedAchievementText.getVisibility() != View.VISIBLE;
        showCards();
    }

    @Override
    public void showTitle(String tag) {
        // Only the first non-empty tag animates in; later calls while the tag is visible just
        // replace its text.
        if (!TextUtils.isEmpty(tag)) {
            meTagText.setText(tag);
            if (meTagText.getVisibility() == View.GONE) {
                meTagText.setVisibility(View.VISIBLE);
                meTagText.setAlpha(0F);
                // Before the cards have entered, the animation is parked in pendingAfterSegment,
                // and a later call overwrites it.
                if (!cardsEntered) {
                    pendingAfterSegment = new Runnable() {
                        @Override
                        public void run() {
                            animateTagIn();
                        }
                    };
                } else {
                    animateTagIn();
                }
            }
        }
    }

    /**
     * Star timeline: the scale-out runs at 1200ms; at 1400ms the segment icon plays, the
     * achievement slides in and the deferred title runs.
     */
    private void playStarGain(@NonNull final GetUserSegmentResponse.Result me) {
        starContainer.animateShowStar(me.star);
        // me.star is the final star count; the starting count was set in showSegmentChange, so the
        // container animates from there.
        starContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                segmentIconAnim.playAnimation();
                slideInAchievement();
                if (pendingAfterSegment != null) {
                    pendingAfterSegment.run();
                    pendingAfterSegment = null;
                }
            }
        }, 1400L);
        starContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                starContainer.playScaleOut();
            }
        }, 1200L);
    }

    @Override
    public void showSegmentChange(@NonNull final GetUserSegmentResponse.Result me, @Nullable final GetUserSegmentResponse.Result matched, int resultType) {
        // Same segment, or no second result: this path only animates stars. Different segment
        // indices use the up-down animation in the else branch.
        if (matched == null || matched.danIdx == me.danIdx) {
            if (matched != null) {
                starContainer.setStarCount(matched.danMaxStar);
                starContainer.setShowStar(matched.star);
            } else {
                starContainer.setStarCount(me.danMaxStar);
                // Without a second result the starting stars are guessed from resultType. With 1,
                // star 3 of 5 starts at 2; star 0 stays at 0. Other values leave the shown stars
                // as they were.
                if (resultType == 1) {
                    if (me.star > 0) {
                        starContainer.setShowStar(me.star - 1);
                    } else {
                        starContainer.setShowStar(me.star);
                    }
                } else if (resultType == 2) {
                    // resultType 2 starts one star higher, capped at danMaxStar, e.g. 5 of 5 stays
                    // 5.
                    if (me.star < me.danMaxStar) {
                        starContainer.setShowStar(me.star + 1);
                    } else {
                        starContainer.setShowStar(me.star);
                    }
                }
            }

            // Runs only after the composition loads: the segment icon goes into asset "image_0",
            // and the placeholder text is replaced by me.dan.
            WGLottieAnimationView.CompositionLoadListener loadComposition = new WGLottieAnimationView.CompositionLoadListener() {
                @Override
                public void onCompositionLoaded() {
                    segmentIconAnim.loadImageAsset("image_0", me.danIcon, 0);
                    segmentTextDelegate.setText("黑金王者", me.dan);
                }
            };
            // Four files: colour by mySide, and the "_s" variant when narrowLayout.
            if (mySide == 0) {
                if (!narrowLayout) {
                    segmentIconAnim.setAnimation(LOTTIE_BASE_PATH + "lottie_blue_lv_move.json", loadComposition);
                } else {
                    segmentIconAnim.setAnimation(LOTTIE_BASE_PATH + "lottie_blue_lv_move_s.json", loadComposition);
                }

            } else if (!narrowLayout) {
                segmentIconAnim.setAnimation(LOTTIE_BASE_PATH + "lottie_red_lv_move.json", loadComposition);
            } else {
                segmentIconAnim.setAnimation(LOTTIE_BASE_PATH + "lottie_red_lv_move_s.json", loadComposition);
            }
            // Plays now if the cards already entered, otherwise waits in pendingOnEnter for the
            // card animation end.
            if (cardsEntered) {
                playStarGain(me);
            } else {
                pendingOnEnter = new Runnable() {
                    @Override
                    public void run() {
                        playStarGain(me);
                    }
                };
            }
        } else {
            // The change animation needs both icons: mine into "image_0" and the other result's
            // into "image_1".
            WGLottieAnimationView.CompositionLoadListener loadComposition = new WGLottieAnimationView.CompositionLoadListener() {
                @Override
                public void onCompositionLoaded() {
                    segmentIconAnim.loadImageAsset("image_0", me.danIcon, 0);
                    segmentIconAnim.loadImageAsset("image_1", matched.danIcon, 0);
                    segmentTextDelegate.setText("黑金王者", me.dan);
                }
            };
            if (mySide == 0) {
                if (!narrowLayout) {
                    segmentIconAnim.setAnimation(LOTTIE_BASE_PATH + "lottie_blue_lv_up_down.json", loadComposition);
                } else {
                    segmentIconAnim.setAnimation(LOTTIE_BASE_PATH + "lottie_blue_lv_up_down_s.json", loadComposition);
                }

            } else if (!narrowLayout) {
                segmentIconAnim.setAnimation(LOTTIE_BASE_PATH + "lottie_red_lv_up_down.json", loadComposition);
            } else {
                segmentIconAnim.setAnimation(LOTTIE_BASE_PATH + "lottie_red_lv_up_down_s.json", loadComposition);
            }
            // Stars start from the other result's count and maximum before the change animation
            // plays.
            starContainer.setStarCount(matched.danMaxStar);
            starContainer.setShowStar(matched.star);
            if (cardsEntered) {
                finishSegmentAnim(me, matched);
            } else {
                pendingOnEnter = new Runnable() {
                    @Override
                    public void run() {
                        finishSegmentAnim(me, matched);
                    }
                };
            }
        }
    }

    /**
     * Unlike playStarGain there are no delays: icon, star scale-out, achievement slide and title
     * all start together.
     */
    private void finishSegmentAnim(@NonNull GetUserSegmentResponse.Result me, @NonNull GetUserSegmentResponse.Result matched) {
        segmentIconAnim.playAnimation();
        starContainer.playScaleOut();
        slideInAchievement();
        if (pendingAfterSegment != null) {
            pendingAfterSegment.run();
            pendingAfterSegment = null;
        }
    }

    private void slideInAchievement() {
        // Skipped when a prize list occupies the spot or no achievement text was set.
        if (prizeContainer.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(meAchievementText.getText())) {
            meAchievementText.setVisibility(View.VISIBLE);
            // Slides from 155dp left to 0 while fading in, after a 500ms delay. At progress 0.5 it
            // sits 77.5dp left at half opacity.
            final int offset = -UiUtils.dpToPxRounded(getContext(), 155);
            meAchievementText.setTranslationX(offset);
            meAchievementText.setAlpha(0F);
            ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F).setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    meAchievementText.setTranslationX(offset * (1 - progress));
                    meAchievementText.setAlpha(progress);
                }
            });
            animator.setStartDelay(500L);
            animator.start();
        }
    }

    /**
     * The scale goes from 1.5 toward 1 through an overshoot interpolator with tension 3, so it
     * briefly dips below 1 before settling. Alpha follows a separate ease-in-out curve.
     */
    private void animateTagIn() {
        meTagText.setAlpha(0F);
        meTagText.setScaleX(1.5F);
        meTagText.setScaleY(1.5F);
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F).setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Interpolator overshootInterpolator = new OvershootInterpolator(3F);
            Interpolator easeInOutInterpolator = new CubicBezierInterpolator(0.76F, 0F, 0.24F, 1F);

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progress = (float) animator.getAnimatedValue();
                float scale = overshootInterpolator.getInterpolation(progress);
                meTagText.setScaleX(1.5F - (scale * 0.5F));
                meTagText.setScaleY(1.5F - (scale * 0.5F));
                meTagText.setAlpha(easeInOutInterpolator.getInterpolation(progress));
            }
        });
        animator.setStartDelay(500L);
        animator.start();
    }

    @Override
    public void showFriendState(boolean isFriend) {
        // Not friends yet: the icon takes the colour opposite to mySide, and a tap sends a friend
        // request.
        if (!isFriend) {
            if (mySide == 0) {
                addFriendIcon.setSVGDrawable(R.raw.card_add_friend_icon_red);
            } else {
                addFriendIcon.setSVGDrawable(R.raw.card_add_friend_icon_blue);
            }

            addFriendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.addFriend();
                }
            });
        } else {
            showMutualFriendIcon();
        }
    }

    @Override
    public void showFriendRequestSent() {
        showBubble(false, "已经收到你的好友申请啦");
    }

    @Override
    public void showFriendRequest() {
        showBubble(false, "玩得真好，加个好友吧");
        addFriendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.acceptFriend();
            }
        });
    }

    @Override
    public void showFriendAdded() {
        showBubble(false, "很高兴认识你，新朋友");
        showMutualFriendIcon();
    }

    @Override
    public void showMutualFriendIcon() {
        if (mySide == 0) {
            addFriendIcon.setSVGDrawable(R.raw.card_each_friend_icon_sel_red);
        } else {
            // The blue side reuses the red SVG and recolours layers 0 and 2; loadUntintedDrawable
            // returns a drawable whose layer colours can be changed.
            SvgDrawable addFriendDrawable = (SvgDrawable) DrawableHelper.loadUntintedDrawable(getContext(), R.raw.card_each_friend_icon_sel_red);
            addFriendDrawable.setLayerColor(0, Color.parseColor("#83CEFF"));
            addFriendDrawable.setLayerColor(2, Color.parseColor("#0089E6"));
            addFriendIcon.setSVGDrawable(addFriendDrawable);
        }
        // Mutual friends: clicks are removed so no further request can be sent.
        addFriendIcon.setOnClickListener(null);
    }

    @Override
    public void showLikeState(boolean liked, final int likeType) {
        int drawableId;
        // likeType 1 selects the thumb icon, anything else the heart; liked selects the filled
        // version.
        if (mySide == 0) {
            if (likeType == 1) {
                drawableId = liked ? R.raw.card_like_thumb_icon_sel_red : R.raw.card_like_thumb_icon_red;
            } else {
                drawableId = liked ? R.raw.card_like_heart_icon_sel_red : R.raw.card_like_heart_icon_red;
            }
        } else {
            if (likeType == 1) {
                drawableId = liked ? R.raw.card_like_thumb_icon_sel_blue : R.raw.card_like_thumb_icon_blue;
            } else {
                drawableId = liked ? R.raw.card_like_heart_icon_sel_blue : R.raw.card_like_heart_icon_blue;
            }
        }
        likeAnim.setImageDrawable(DrawableHelper.loadDrawable(getContext(), drawableId));

        // A tap sends the like, shows the filled icon and shows the thanks text in the opponent's
        // bubble.
        likeAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result;
                if (likeType == 1) {
                    presenter.likeWithThumb();
                    result = "感谢你的赞，么么哒";
                } else {
                    presenter.likeWithHeart();
                    result = "感谢你的爱心，么么哒";
                }
                int drawableId;
                if (mySide == 0) {
                    if (likeType == 1) {
                        drawableId = R.raw.card_like_thumb_icon_sel_red;
                    } else {
                        drawableId = R.raw.card_like_heart_icon_sel_red;
                    }
                } else {
                    if (likeType == 1) {
                        drawableId = R.raw.card_like_thumb_icon_sel_blue;
                    } else {
                        drawableId = R.raw.card_like_heart_icon_sel_blue;
                    }
                }
                likeAnim.setImageDrawable(DrawableHelper.loadDrawable(getContext(), drawableId));

                showBubble(false, result);
            }
        });
    }

    @Override
    public void showLikeReceived(boolean isThumb) {
        // The opponent's bubble names a thumb or a heart depending on isThumb.
        showBubble(false, "玩得真好，给你" + (isThumb ? "一个赞" : "一颗爱心"));
    }

    @Override
    public void showRestartRequested() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                restartGameText.setEnabled(false);
                cancelRestartCountdown();
                // Counts 60 down to 0 linearly over INVITE_TIMEOUT_MS, so each step lasts one
                // second; the text reads restartHint followed by the number.
                ValueAnimator animator = ValueAnimator.ofInt(60, 0).setDuration(INVITE_TIMEOUT_MS);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        String text = restartHint + "（" + animation.getAnimatedValue() + "）";
                        restartGameText.setText(text);
                    }
                });

                // Only a natural finish reaches this, because cancelRestartCountdown removes
                // listeners before cancelling.
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        restartGameText.setText("约战已失效");
                    }
                });
                // Stored so showFightInvite, showOtherChangeGame and onDestroy can stop it.
                restartCountdownAnimator = animator;
                animator.start();
            }
        });
    }

    /**
     * Removing listeners first keeps the cancel-triggered onAnimationEnd from writing the expiry
     * text. Nulling the field makes repeat calls do nothing.
     */
    private void cancelRestartCountdown() {
        if (restartCountdownAnimator != null) {
            restartCountdownAnimator.removeAllListeners();
            restartCountdownAnimator.cancel();
            restartCountdownAnimator = null;
        }
    }

    @Override
    public void showPrizes(List<BattlePrizeListItemDTO> prizes) {
        // An empty or null list hides the prize panel. Otherwise the panel replaces my achievement
        // label and shows at most three names.
        if (prizes == null || prizes.isEmpty()) {
            prizeContainer.setVisibility(View.GONE);
        } else {
            meAchievementText.setVisibility(View.GONE);
            prizeContainer.setVisibility(View.VISIBLE);
            prize1Text.setVisibility(View.GONE);
            prize2Text.setVisibility(View.GONE);
            prize3Text.setVisibility(View.GONE);
            if (prizes.size() > 0) {
                prize1Text.setVisibility(View.VISIBLE);
                prize1Text.setText(prizes.get(0).prizeName);
            }
            if (prizes.size() > 1) {
                prize2Text.setVisibility(View.VISIBLE);
                prize2Text.setText(prizes.get(1).prizeName);
            }
            if (prizes.size() > 2) {
                prize3Text.setVisibility(View.VISIBLE);
                prize3Text.setText(prizes.get(2).prizeName);
            }
            showBubble(true, "在我的卡券包查看获得福利");
        }
        // The panel colours are applied even when the list is empty, using my side's colour.
        if (mySide == 0) {
            ImageHelper.display(SchemeInfo.wrapRes(R.drawable.card_get_reward_blue), prizeTitle, 0);
            UiUtils.setBackground(prizeBg, getContext().getResources().getDrawable(R.drawable.game_finish_prize_blue_bg));
        } else {
            ImageHelper.display(SchemeInfo.wrapRes(R.drawable.card_get_reward_red), prizeTitle, 0);
            UiUtils.setBackground(prizeBg, getContext().getResources().getDrawable(R.drawable.game_finish_prize_red_bg));
        }
        // A prize can arrive after the cards entered; the deferred title then runs here instead of
        // waiting for a segment animation.
        if (cardsEntered) {
            if (pendingAfterSegment != null) {
                pendingAfterSegment.run();
                pendingAfterSegment = null;
            }
        }
    }


    @Override
    public void closePage() {

    }

    @Override
    public void showBubble(boolean isMe, String message) {
        // true uses my bubble, false the opponent's; every opponent message and thanks text uses
        // false.
        if (isMe) {
            animateBubble(meBubbleText, message);
        } else {
            animateBubble(matchedBubbleText, message);
        }
    }

    private void showCards() {
        // Starts only once and only after the presenter reports its data ready, so the first call
        // to find both true sets the layout.
        if (!cardsShown && presenter.isDataReady()) {
            int cardHeightPx;
            // Wide layout (opponent achievement visible): taller 240dp cards and larger margins.
            // Narrow uses 217.5dp and smaller offsets.
            if (!narrowLayout) {
                cardHeightPx = UiUtils.dpToPxRounded(getContext(), 240);
                contentContainer.setPadding(0, UiUtils.dpToPxRounded(getContext(), 45), 0, 0);
                RelativeLayout.LayoutParams bubbleLayoutParams = (RelativeLayout.LayoutParams) bubbleContainer.getLayoutParams();
                bubbleLayoutParams.bottomMargin = UiUtils.dpToPxRounded(getContext(), -36);
                LinearLayout.LayoutParams segmentLayoutParams = (LinearLayout.LayoutParams) segmentContainer.getLayoutParams();
                segmentLayoutParams.topMargin = UiUtils.dpToPxRounded(getContext(), 7.5F);
                FrameLayout.LayoutParams starLayoutParams = (FrameLayout.LayoutParams) starContainer.getLayoutParams();
                starLayoutParams.topMargin = UiUtils.dpToPxRounded(getContext(), 78.5F);
            } else {
                cardHeightPx = UiUtils.dpToPxRounded(getContext(), 217.5F);
                contentContainer.setPadding(0, UiUtils.dpToPxRounded(getContext(), 30), 0, 0);
                RelativeLayout.LayoutParams bubbleLayoutParams = (RelativeLayout.LayoutParams) bubbleContainer.getLayoutParams();
                bubbleLayoutParams.bottomMargin = UiUtils.dpToPxRounded(getContext(), -21);
                LinearLayout.LayoutParams segmentLayoutParams = (LinearLayout.LayoutParams) segmentContainer.getLayoutParams();
                segmentLayoutParams.topMargin = UiUtils.dpToPxRounded(getContext(), 0);
                FrameLayout.LayoutParams starLayoutParams = (FrameLayout.LayoutParams) starContainer.getLayoutParams();
                starLayoutParams.topMargin = UiUtils.dpToPxRounded(getContext(), 63);
            }
            bubbleContainer.requestLayout();

            // The card, its background and the opponent card share one height so the two columns
            // line up.
            meCard.getLayoutParams().height = cardHeightPx;
            meCard.requestLayout();

            meCardBg.getLayoutParams().height = cardHeightPx;
            meCardBg.requestLayout();

            matchedCard.getLayoutParams().height = cardHeightPx;
            matchedCard.requestLayout();
            // One 400ms animator drives both card slides and the score strip, so they move in
            // step.
            ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F).setDuration(400);
            animator.setInterpolator(new CubicBezierInterpolator(0.23f, 1.25f, 0.46f, 1));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (matchedContainer != null) {
                        matchedContainer.setTranslationX(containerSlidePx * (1 - value));
                    }
                    if (meContainer != null) {
                        meContainer.setTranslationX(-containerSlidePx * (1 - value));
                    }
                    // Does nothing when the score strip is hidden.
                    applyWinCountProgress(value);
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // From here on, later callbacks play at once instead of deferring.
                    cardsEntered = true;
                    if (pendingOnEnter != null) {
                        pendingOnEnter.run();
                        pendingOnEnter = null;
                    }
                    // For fight types 0 and 2, or when a prize panel shows, the title does not
                    // wait for a segment animation. For type 1 without prizes it stays pending
                    // until a segment animation runs it.
                    if ((fightType == 0 || fightType == 2 || prizeContainer.getVisibility() == View.VISIBLE) && pendingAfterSegment != null) {
                        pendingAfterSegment.run();
                        pendingAfterSegment = null;
                    }
                    // The result animations are delayed to this point so they play on fully
                    // visible cards.
                    meResultAnim.playAnimation();
                    matchResultAnim.playAnimation();
                }
            });
            animator.start();
            // Runs alongside the card slide; the button animator's own 400ms delay makes the
            // buttons rise after the cards arrive.
            animateButtonsIn();
            cardsShown = true;
        }
    }

    /**
     * value 0 puts the halves at their start X with the texts hidden; value 1 puts them at the
     * centre-meeting X, fully opaque.
     */
    private void applyWinCountProgress(float value) {
        if (winCountContainer != null && winCountContainer.getVisibility() == View.VISIBLE) {
            // Linear interpolation. On a 1080px screen with a 540px offset, value 0.5 gives the
            // left X as -540 + 549 × 0.5 = -265.5.
            winCountLeftBg.setX(leftBgStartX + (leftBgEndX - leftBgStartX) * value);
            winCountRightBg.setX(rightBgStartX + (rightBgEndX - rightBgStartX) * value);
            winCountLeftText.setAlpha(value);
            winCountRightText.setAlpha(value);
            winCountMask.setAlpha(value);
            dividerLine.setAlpha(value);
        }
    }

    private void animateButtonsIn() {
        // Clears the flag so both button handlers ignore taps until the end listener sets it
        // again.
        actionsReady = false;

        ValueAnimator buttonAnimator = ValueAnimator.ofFloat(0F, 1F).setDuration(700);
        buttonAnimator.setStartDelay(400);
        buttonAnimator.setInterpolator(new DecelerateInterpolator());
        buttonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                restartGameText.setTranslationY(buttonSlidePx * (1 - progress));
                nextGameText.setTranslationY(buttonSlidePx * (1 - progress));
                restartGameText.setAlpha(progress);
                nextGameText.setAlpha(progress);
            }
        });
        // Taps are accepted only after the 400ms delay plus the 700ms rise, 1.1 seconds after
        // start.
        buttonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                actionsReady = true;
            }
        });
        buttonAnimator.start();
    }

    private void animateBubble(final TextView textView, final String text) {
        // 10dp: a visible old message drifts up this far while fading, and the new one starts this
        // far below.
        final float offset = UiUtils.dpToPx(getContext(), 10);
        float alpha = textView.getAlpha();
        // A visible bubble fades out first so the text swap is not seen; a hidden one is filled
        // and faded in directly.
        if (alpha > 0) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView, "alpha", 0F);
            ObjectAnimator slideDown = ObjectAnimator.ofFloat(textView, "translationY", -offset);
            set.playTogether(fadeOut, slideDown);
            set.start();
            set.setDuration(500);

            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // An empty or null message hides the bubble instead of showing an empty one.
                    if (!TextUtils.isEmpty(text)) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(text);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    // Resets below the resting spot so the fade-in slides upward in the same
                    // direction as the exit.
                    textView.setTranslationY(offset);
                    AnimatorSet aniset = new AnimatorSet();
                    aniset.setInterpolator(new CubicBezierInterpolator(0.76F, 0F, 0.24F, 1F));
                    ObjectAnimator fadein = ObjectAnimator.ofFloat(textView, "alpha", 1F);
                    ObjectAnimator slideup = ObjectAnimator.ofFloat(textView, "translationY", 0F);
                    aniset.playTogether(fadein, slideup);
                    aniset.setDuration(500);
                    aniset.start();
                }
            });
        } else {
            // Alpha is forced to 0 after the text is set, so the fade-in always starts from
            // transparent.
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
            textView.setAlpha(0F);
            textView.setTranslationY(offset);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new CubicBezierInterpolator(0.76F, 0F, 0.24F, 1F));
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(textView, "alpha", 1F);
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(textView, "translationY", 0F);
            set.playTogether(fadeIn, slideUp);
            set.setDuration(500);
            set.start();
        }
    }
}
