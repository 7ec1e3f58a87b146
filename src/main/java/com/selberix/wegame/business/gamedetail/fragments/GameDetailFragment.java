/*
 * Shows one game's detail page in one of two layouts: a ranked layout with a dan (segment) icon,
 * name and stars, or a single-player layout with a best score and unit. The presenter drives it.
 * onResume asks it to load, and it calls back into bindGameDetail and the state-layout methods. In
 * the ranked layout, a new dan is shown through two icon slots: the outgoing slot shrinks, the
 * slots swap visibility, and the incoming slot grows. The last dan index shown is kept so the next
 * bind can tell whether the player moved up, moved down or stayed.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.library.mvp.view.state.TipView;
import com.selberix.uikit.base.NGTextView;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.SegmentDTO;
import com.selberix.wegame.business.gamedetail.pojo.GameDetailInfo;
import com.selberix.wegame.business.gamedetail.view.StarAnimContainer;
import com.selberix.wegame.business.playstation.GameProxy;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.taobao.phenix.request.SchemeInfo;

/**
 * 游戏详情
 */
public class GameDetailFragment extends WegameMvpFragment
        implements GameDetailContract.View2 {
    private StateLayout mStateLayout;
    private SubToolBar mSubToolBar;
    private ImageView mIvGameBg;
    private View mLlSegmentContainer;
    private View mLlSeasonContainer;
    private TextView mTvGameName;

    /**
     * Segment views come in two slots, 1 and 2. Every method treats slot 1 as the current one
     * whenever its icon is visible, and slot 2 otherwise.
     */
    private View mIvRule;
    private ImageView mIvSegmentIcon1;
    private ImageView mIvSegmentIcon2;
    private View mFlSegmentNameContainer1;
    private View mFlSegmentNameContainer2;
    private ImageView mIvSegmentBg1;
    private ImageView mIvSegmentBg2;
    private TextView mTvSegmentName1;
    private TextView mTvSegmentName2;

    private TextView mTvSeasonBest;
    private TextView mTvSeasonUnit;
    private ImageView mIvSeasonTitle;

    private NGTextView mTvRank;
    private TextView mTvStartGame;
    private StarAnimContainer mLlStarContainer;

    /**
     * False until the first onResume. It makes only that first resume pass true to the presenter.
     */
    private boolean mIsUpdate;

    private GameDetailPresenter mPresenter;

    /**
     * Built on first use by showRuleDialog and reused after that.
     */
    private com.selberix.uikit.dialog.AlertDialogWrapper mSegmentRuleDialog;

    /**
     * The star-update listener on the out animator. It is kept in a field so each switch can
     * remove the previous one before adding its own, so only the latest dan's stars are applied.
     */
    private Animator.AnimatorListener mSwitchAnimListener;

    @Override
    public void initView() {
        // Looks up every view once. Later methods use these fields without checking them for null,
        // so initView must run before any bind or animation.
        mStateLayout = $(R.id.state_layout);
        mSubToolBar = $(R.id.sub_toolbar);
        mIvGameBg = $(R.id.iv_game_bg);
        mLlSegmentContainer = $(R.id.ll_segment_container);
        mLlSeasonContainer = $(R.id.ll_season_container);
        mTvGameName = $(R.id.tv_game_name);
        mIvRule = $(R.id.iv_rule);
        mIvSegmentIcon1 = $(R.id.iv_segment_icon_1);
        mIvSegmentIcon2 = $(R.id.iv_segment_icon_2);
        mFlSegmentNameContainer1 = $(R.id.iv_segment_name_container_1);
        mFlSegmentNameContainer2 = $(R.id.iv_segment_name_container_2);
        mIvSegmentBg1 = $(R.id.iv_segment_bg_1);
        mIvSegmentBg2 = $(R.id.iv_segment_bg_2);
        mTvSegmentName1 = $(R.id.tv_segment_name_1);
        mTvSegmentName2 = $(R.id.tv_segment_name_2);
        mTvSeasonBest = $(R.id.tv_season_best);
        mTvSeasonUnit = $(R.id.tv_season_unit);
        mIvSeasonTitle = $(R.id.iv_season_title);
        mTvRank = $(R.id.tv_rank);
        mTvStartGame = $(R.id.tv_start_game);
        mLlStarContainer = $(R.id.ll_star_container);

        mSubToolBar.setDrawableColor(Color.WHITE);
        mSubToolBar.setActionListener(new com.selberix.uikit.widget.toolbar.ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }
        });
        // Builds the animators before any data can arrive, because startSegmentIconAnim starts
        // mSwitchOutAnimator directly.
        initSwitchAnimator();
        showLoadingState();
    }


    @Override
    public MvpPresenter createPresenter() {
        mPresenter = new GameDetailPresenter();
        return mPresenter;
    }


    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail;
    }

    /**
     * Dan index from the previous updateSegment call. It starts at -1, so on the first animated
     * bind any danIdx above -1 takes the moved-up branch.
     */
    private int mLastDanIdx = -1;

    @Override
    public void bindGameDetail(final GameDetailInfo gameDetailInfo, boolean drawableSwitchLogo) {
        // A null info changes nothing, and the click listeners keep the info from the earlier
        // bind.
        if (gameDetailInfo != null) {
            String txtRank = "";
            // Ranked layout: the segment block is shown and the season block is hidden. The
            // single-player branch does the reverse.
            if (gameDetailInfo.gameDetailResult != null) {
                mLlSegmentContainer.setVisibility(View.VISIBLE);
                mLlSeasonContainer.setVisibility(View.GONE);
                com.selberix.uikit.image.ImageHelper.loadImage(gameDetailInfo.gameDetailResult.backgroundUrl, mIvGameBg, R.drawable.imge_def_shape);
                mTvGameName.setText(gameDetailInfo.gameDetailResult.gameName);
                updateSegment(gameDetailInfo.gameDetailResult.segment, drawableSwitchLogo);


                // For example, a seasonRanking of 12 formats 12 into game_season_ranking. A
                // ranking of 0 or below shows the game_season_ranking_none text instead.
                if (gameDetailInfo.gameDetailResult.seasonRanking > 0) {
                    txtRank = getContext().getResources().getString(R.string.game_season_ranking, gameDetailInfo.gameDetailResult.seasonRanking);
                } else {
                    txtRank = getContext().getResources().getString(R.string.game_season_ranking_none);
                }
                mTvRank.setText(txtRank);

                // The rule icon is only wired in the ranked layout. The single-player branch
                // leaves its listener as it was.
                mIvRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRuleDialog();
                    }
                });
                // Sends a game_detail event with the game id and season ranking, both as strings.
                com.selberix.library.aclog.AcLogger.newEvent("game_detail")
                        .put("wegameid", String.valueOf(gameDetailInfo.gameDetailResult.gameId))
                        .put("rankpos", String.valueOf(gameDetailInfo.gameDetailResult.seasonRanking)).commit();
            } else if (gameDetailInfo.singleGameDetailResult != null) {
                mLlSegmentContainer.setVisibility(View.GONE);
                mLlSeasonContainer.setVisibility(View.VISIBLE);

                // A missing bestScore or ranking object counts as 0. That 0 then picks the
                // no-challenge title image and the no-ranking text.
                int bestScore = gameDetailInfo.singleGameDetailResult.bestScore != null ? gameDetailInfo.singleGameDetailResult.bestScore.bestScore : 0;
                int seasonRanking = gameDetailInfo.singleGameDetailResult.ranking != null ? gameDetailInfo.singleGameDetailResult.ranking.ranking : 0;

                com.selberix.uikit.image.ImageHelper.loadImage(gameDetailInfo.singleGameDetailResult.backgroundUrl, mIvGameBg, R.drawable.imge_def_shape);
                com.selberix.uikit.image.ImageHelper.loadImage(SchemeInfo.wrapRes(bestScore > 0 ? R.drawable.standgame_bestseason_img : R.drawable.standgame_nochallenge_img), mIvSeasonTitle, 0);

                mTvGameName.setText(gameDetailInfo.singleGameDetailResult.gameName);
                // An empty or null unit shows as an empty string.
                String unit = TextUtils.isEmpty(gameDetailInfo.singleGameDetailResult.unit) ? "" : gameDetailInfo.singleGameDetailResult.unit;
                mTvSeasonBest.setText(String.valueOf(bestScore));
                mTvSeasonUnit.setText(unit);

                //排行
                if (seasonRanking > 0) {
                    txtRank = getContext().getResources().getString(R.string.game_season_ranking, seasonRanking);
                } else {
                    txtRank = getContext().getResources().getString(R.string.game_season_ranking_none);
                }

                com.selberix.library.aclog.AcLogger.newEvent("game_detail")
                        .put("wegameid", String.valueOf(gameDetailInfo.singleGameDetailResult.gameId))
                        .put("rankpos", String.valueOf(seasonRanking)).commit();


            }
            // When neither result is present, txtRank stays empty, so the rank text is cleared.
            mTvRank.setText(txtRank);

            View.OnClickListener startGameDetailListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.openRankList(gameDetailInfo);
                }
            };

            // Tapping the rank or the segment area opens the rank list. The start button starts the
            // game. Both capture this call's gameDetailInfo.
            mTvRank.setOnClickListener(startGameDetailListener);
            mLlSegmentContainer.setOnClickListener(startGameDetailListener);

            mTvStartGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onStartGameClick(gameDetailInfo);
                }
            });
        }
    }


    /**
     * Puts a dan into the slots. With animSwitch it writes the data straight into the visible slot
     * and sets the stars at once. Without it, it first animates the stars and then, after a delay,
     * swaps to the new dan's icon.
     */
    private void updateSegment(final SegmentDTO dto, boolean animSwitch) {
        if (animSwitch) {
            // Direct path: the visible slot is overwritten in place, and no scale or visibility
            // change happens.
            if (mIvSegmentIcon1.getVisibility() == View.VISIBLE) {
                com.selberix.uikit.image.ImageHelper.loadImage(dto.danIcon, mIvSegmentIcon1, 0);
                com.selberix.uikit.image.ImageHelper.loadImage(dto.backgroundIcon, mIvSegmentBg1, R.drawable.default_rank_title);
                mTvSegmentName1.setText(dto.dan);
            } else {
                com.selberix.uikit.image.ImageHelper.loadImage(dto.danIcon, mIvSegmentIcon2, 0);
                com.selberix.uikit.image.ImageHelper.loadImage(dto.backgroundIcon, mIvSegmentBg2, R.drawable.default_rank_title);
                mTvSegmentName2.setText(dto.dan);
            }

            mLlStarContainer.setStarCount(dto.danMaxStar);
            mLlStarContainer.setShowStar(dto.star);
        } else {
            // These counts are taken before any star animation, so the delays below come from the
            // stars shown by the previous dan.
            int shownStarCount = mLlStarContainer.getShowStarCount();
            int starCount = mLlStarContainer.getStarCount();
            long delay = 0L;
            boolean anim = true;
            // Moved up: the old dan's stars are filled to their maximum first, and then the icon
            // swaps. anim false is later passed to updateStars for the new dan.
            if (dto.danIdx > mLastDanIdx) {
                anim = false;
                mLlStarContainer.animateShowStar(starCount);
                if ((starCount - shownStarCount) > 0) {
                    // For example, with 5 stars and 2 shown, 3 are still to fill, so the delay is
                    // 1030 + 60 * 2 = 1150 ms. If all are already shown, the swap starts at once.
                    delay = 1030 + 60 * (starCount - shownStarCount - 1);
                } else {
                    delay = 0;
                }
                startSegmentIconAnim(dto, delay, anim);
            } else if (dto.danIdx < mLastDanIdx) {
                mLlStarContainer.animateShowStar(0);
                if (shownStarCount > 0) {
                    // For example, with 3 stars shown, the delay is 1030 + 60 * 2 + 180 = 1330 ms.
                    // With none shown, the delay is 0.
                    delay = 1030 + 60 * (shownStarCount - 1) + 180;
                } else {
                    delay = 0;
                }
                startSegmentIconAnim(dto, delay, anim);
            } else {
                // Same dan: only the star count moves to dto.star, and the icon stays.
                mLlStarContainer.animateShowStar(dto.star);
            }
        }
        // Recorded on every path, including the direct one, so the next animated bind compares
        // against this dan.
        mLastDanIdx = dto.danIdx;
    }

    /**
     * After the delay, loads the new dan into the hidden slot, then runs the out animation. When
     * it ends, the in animation swaps the slots, and the star row is rebuilt for the new dan.
     */
    private void startSegmentIconAnim(final SegmentDTO dto, long delay, final boolean anim) {
        mLlStarContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Slot 1 is visible, so the data goes into slot 2, which switchSegment will
                // reveal. The reverse holds when slot 2 is visible.
                if (mIvSegmentIcon1.getVisibility() == View.VISIBLE) {
                    com.selberix.uikit.image.ImageHelper.loadImage(dto.danIcon, mIvSegmentIcon2, 0);
                    com.selberix.uikit.image.ImageHelper.loadImage(dto.backgroundIcon, mIvSegmentBg2, R.drawable.default_rank_title);
                    mTvSegmentName2.setText(dto.dan);
                } else {
                    com.selberix.uikit.image.ImageHelper.loadImage(dto.danIcon, mIvSegmentIcon1, 0);
                    com.selberix.uikit.image.ImageHelper.loadImage(dto.backgroundIcon, mIvSegmentBg1, R.drawable.default_rank_title);
                    mTvSegmentName1.setText(dto.dan);
                }
                // Drops the listener from an earlier switch. Without this, every past dto would
                // also call updateStars when this animation ends.
                mSwitchOutAnimator.removeListener(mSwitchAnimListener);
                mSwitchAnimListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Rebuilds the star row with the new dan's maximum and current stars once
                        // the old icon has shrunk away.
                        mLlStarContainer.updateStars(dto.danMaxStar, dto.star, anim);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                };
                mSwitchOutAnimator.addListener(mSwitchAnimListener);
                mSwitchOutAnimator.start();
            }
        }, delay);
    }

    /**
     * Shows the segment rule dialog. The dialog and its button listener are created once, and each
     * later call only shows it again.
     */
    private void showRuleDialog() {
        if (mSegmentRuleDialog == null) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_segment_rule_dialog, null);
            v.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button only dismisses, so the same dialog instance can be shown again.
                    mSegmentRuleDialog.dismiss();
                }
            });
            mSegmentRuleDialog = new com.selberix.uikit.dialog.AlertDialogWrapper.Builder(getActivity())
                    .setView(v)
                    .build();
        }
        mSegmentRuleDialog.show();

        // Window settings are reapplied every time after show(). They give a transparent background,
        // full width, wrap-content height, and centered placement.
        Window window = mSegmentRuleDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The first resume passes true and each later resume passes false. A reload happens on every
     * return to this page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Presenter load call with the first-resume flag.
        mPresenter.loadDetailByFightType(!mIsUpdate);
        mIsUpdate = true;
    }

    /**
     * The state methods below all forward to mStateLayout, so the presenter's loading, content,
     * error and empty states all go through that one view.
     */
    @Override
    public void showLoadingState() {
        mStateLayout.showLoadingState();
    }


    @Override
    public void showContentState() {
        mStateLayout.showContentState();
    }


    @Override
    public void showErrorState() {
        mStateLayout.showErrorState();
    }


    @Override
    public void showEmptyState() {
        mStateLayout.showEmptyState();
    }


    @Override
    public int getViewState() {
        return mStateLayout.getViewState();
    }


    @Override
    public void setViewState(int ctrlState) {
        mStateLayout.setViewState(ctrlState);
    }


    @Nullable
    @Override
    public TipView getTipView(int state) {
        return mStateLayout.getTipView(state);
    }

    @Override
    public void setOnRetryListener(StateLayout2.OnRetryListener stateListener) {
        mStateLayout.setOnRetryListener(stateListener);
    }


    @Override
    public void addOnStateChangeListener(StateLayout2.OnStateChangeListener stateListener) {
        mStateLayout.addOnStateChangeListener(stateListener);
    }


    @Override
    public void removeOnStateChangeListener(StateLayout2.OnStateChangeListener stateListener) {
        mStateLayout.removeOnStateChangeListener(stateListener);
    }


    /**
     * Reads gameId and fightType from this fragment's arguments rather than from the bound detail
     * info.
     */
    @Override
    public void startGame() {
        GameProxy.openGame(getActivity(), BundleExtras.getInt(getBundleArguments(), "gameId"),
                BundleExtras.getInt(getBundleArguments(), "fightType"));
    }

    @Override
    public void startGame(String battleId, String openId) {
        // the game page asks for its own single fight
        startGame();
    }

    /**
     * Only the start button is affected, and the rank and segment taps stay active.
     */
    @Override
    public void setActionsEnabled(boolean enabled) {
        mTvStartGame.setEnabled(enabled);
    }

    @Override
    public void setStartButtonEnabled(boolean enabled) {
        mTvStartGame.setEnabled(enabled);
    }

    @Override
    public void showShortcutTip() {
        // the add-to-desktop tip: this page has no add-to-desktop icon
    }

    private ValueAnimator mSwitchOutAnimator;
    private ValueAnimator mSwitchInAnimator;

    /**
     * Wires the two animators into a chain. Out scales the current slot from 1 to 0 over 500 ms.
     * Its end starts the in animator, which swaps the slots on start and scales the new slot from
     * 0 to 1 over 500 ms, after a 300 ms start delay.
     */
    private void initSwitchAnimator() {
        mSwitchOutAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        mSwitchOutAnimator.setInterpolator(new AnticipateInterpolator());
        mSwitchOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Turns progress 0 to 1 into scale 1 to 0. The anticipate interpolator makes the
                // icon grow a little before it shrinks.
                updateSegmentAnim(1 - value);
            }
        });

        mSwitchInAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        // The overshoot interpolator makes the new icon grow past full size and then settle at 1.
        mSwitchInAnimator.setInterpolator(new OvershootInterpolator());
        mSwitchInAnimator.setStartDelay(300);
        mSwitchInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                updateSegmentAnim(value);
            }
        });

        mSwitchOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the in animation, so the swap and the grow always follow the shrink.
                mSwitchInAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled out animation still starts the in animation, so the slots are never
                // left half switched.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mSwitchInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Swaps the slots before the first update, so updateSegmentAnim scales the newly
                // visible slot and not the one that just shrank.
                switchSegment();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Scales whichever slot is visible: its icon and its name container, on both axes, by the same
     * value.
     */
    private void updateSegmentAnim(float value) {
        if (mIvSegmentIcon1.getVisibility() == View.VISIBLE) {
            mIvSegmentIcon1.setScaleX(value);
            mIvSegmentIcon1.setScaleY(value);
            mFlSegmentNameContainer1.setScaleX(value);
            mFlSegmentNameContainer1.setScaleY(value);
        } else {
            mIvSegmentIcon2.setScaleX(value);
            mIvSegmentIcon2.setScaleY(value);
            mFlSegmentNameContainer2.setScaleX(value);
            mFlSegmentNameContainer2.setScaleY(value);
        }
    }

    /**
     * Hides the visible slot's icon and name container, and shows the other slot's.
     */
    private void switchSegment() {
        if (mIvSegmentIcon1.getVisibility() == View.VISIBLE) {
            mIvSegmentIcon1.setVisibility(View.GONE);
            mIvSegmentIcon2.setVisibility(View.VISIBLE);

            mFlSegmentNameContainer1.setVisibility(View.GONE);
            mFlSegmentNameContainer2.setVisibility(View.VISIBLE);

        } else {
            mIvSegmentIcon1.setVisibility(View.VISIBLE);
            mIvSegmentIcon2.setVisibility(View.GONE);

            mFlSegmentNameContainer1.setVisibility(View.VISIBLE);
            mFlSegmentNameContainer2.setVisibility(View.GONE);
        }
    }

}
