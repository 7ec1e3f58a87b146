/*
 * Shows one page of the game detail pager in one of two layouts, picked by which result in
 * GameDetailInfo is set. One is a ranked segment view with dan icon, stars and season ranking; the
 * other is a single-player view with best score and ranking. The page attaches itself to a
 * GameDetailPresenter in onViewCreated and asks it to load in onStart, so onViewCreated must come
 * first. The overridden contract methods let that presenter bind data, switch the StateLayout
 * between loading, content, error and empty, start the game through the GameController and show
 * the shortcut tip. Taps on the rank text, the segment area and the start button are routed back
 * to the presenter with the bound info.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.selberix.uikit.base.DrawableHelper;
import com.selberix.wegame.R;

public class GameDetailPageFragment extends com.selberix.wegame.business.playstation.BasePage implements com.selberix.wegame.business.gamedetail.fragments.GameDetailContract.View2 {

    /**
     * Pattern passed to DateUtils.formatMillis for the season end text.
     */
    private static final String dateFormat = "M月d日";

    private com.selberix.uikit.widget.stateview.StateLayout stateLayout;
    private android.view.View segmentContainer;
    private android.view.View singleGameContainer;
    private android.widget.TextView gameNameView;

    private com.selberix.wegame.business.gamedetail.fragments.GameDetailPresenter presenter;

    private android.widget.TextView startGameView;
    private android.widget.ImageView segmentIcon;
    private android.widget.ImageView segmentBg;
    private android.view.View segmentNameContainer;
    private android.widget.TextView segmentNameView;
    private com.selberix.wegame.business.gamedetail.view.StarContainer starContainer;
    private com.selberix.wegame.core.game.GameController gameHelper;
    private int segmentDanIdx = -1;
    /**
     * Set after the first bind with fromServer true logs its analytics event; it is never cleared,
     * so each page instance logs at most once.
     */
    private boolean reported;
    private android.widget.TextView seasonBestView;
    private android.widget.TextView seasonUnitView;
    private android.widget.TextView seasonTitleView;
    private com.selberix.uikit.base.NGTextView rankView;
    private com.selberix.uikit.dialog.AlertDialogWrapper ruleDialog;
    /**
     * Stays false until the first onStart, so only that call passes true to loadDetailByFightType.
     */
    private boolean firstLoad;
    private android.widget.TextView seasonTimeView;
    private android.view.View titleLeftView;
    private android.view.View titleRightView;
    private android.view.View ruleView;

    public GameDetailPageFragment(com.selberix.wegame.business.playstation.GameActivity gameActivity, android.os.Bundle bundle, com.selberix.wegame.core.game.GameController gameHelper) {
        super(gameActivity, bundle);
        this.gameHelper = gameHelper;
    }

    @Override
    public void onViewCreated(android.view.View rootView) {
        super.onViewCreated(rootView);

        // A new presenter is created on each onViewCreated; onDestroy releases it.
        presenter = new com.selberix.wegame.business.gamedetail.fragments.GameDetailPresenter();
        presenter.onCreate();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        stateLayout = (com.selberix.uikit.widget.stateview.StateLayout) findView(com.selberix.wegame.R.id.state_layout);

        segmentContainer = findView(com.selberix.wegame.R.id.ll_segment_container);
        singleGameContainer = findView(com.selberix.wegame.R.id.ll_single_game_container);
        gameNameView = (android.widget.TextView) findView(com.selberix.wegame.R.id.tv_game_name);
        ruleView = findView(com.selberix.wegame.R.id.iv_rule);
        segmentIcon = (android.widget.ImageView) findView(com.selberix.wegame.R.id.iv_segment_icon);
        segmentNameContainer = findView(com.selberix.wegame.R.id.fl_segment_name_container);
        segmentBg = (android.widget.ImageView) findView(com.selberix.wegame.R.id.iv_segment_bg);
        segmentNameView = (android.widget.TextView) findView(com.selberix.wegame.R.id.tv_segment_name);
        seasonBestView = (android.widget.TextView) findView(com.selberix.wegame.R.id.tv_season_best);
        seasonUnitView = (android.widget.TextView) findView(com.selberix.wegame.R.id.tv_season_unit);
        seasonTitleView = (android.widget.TextView) findView(com.selberix.wegame.R.id.iv_season_title);
        titleLeftView = findView(com.selberix.wegame.R.id.iv_title_left);
        titleRightView = findView(com.selberix.wegame.R.id.iv_title_right);
        rankView = (com.selberix.uikit.base.NGTextView) findView(com.selberix.wegame.R.id.tv_rank);
        startGameView = (android.widget.TextView) findView(com.selberix.wegame.R.id.tv_start_game);
        starContainer = (com.selberix.wegame.business.gamedetail.view.StarContainer) findView(com.selberix.wegame.R.id.ll_star_container);
        seasonTimeView = (android.widget.TextView) findView(com.selberix.wegame.R.id.tv_season_time);
    }

    @Override
    public int getLayoutId() {
        return com.selberix.wegame.R.layout.fragment_game_detail_page;
    }

    @Override
    public void bindGameDetail(final com.selberix.wegame.business.gamedetail.pojo.GameDetailInfo gameDetailInfo, boolean fromServer) {
        // A null info leaves the page as it was. If neither result is set, the rank text is
        // cleared to empty while the click handlers below are still attached.
        if (gameDetailInfo != null) {
            String rankingString = "";
            // The segment result takes precedence when both results are present.
            if (gameDetailInfo.gameDetailResult != null) {
                segmentContainer.setVisibility(android.view.View.VISIBLE);
                singleGameContainer.setVisibility(android.view.View.GONE);

                getGameActivity().loadBackground(gameDetailInfo.gameDetailResult.backgroundUrl);
                gameNameView.setText(gameDetailInfo.gameDetailResult.gameName);
                bindSegment(gameDetailInfo.gameDetailResult.segment);

                // 赛区排名
                int rank = gameDetailInfo.gameDetailResult.seasonRanking;
                // Ranks above 9999 are capped in the text: 42 shows as 42 and 12345 as 9999+. A
                // rank of 0 or less uses the no-ranking string.
                if (rank > 0) {
                    rankingString = getContext().getResources().getString(R.string.game_ranking_season, rank <= 9999 ? String.valueOf(rank) : "9999+");
                } else {
                    rankingString = getContext().getResources().getString(R.string.game_ranking_none_season);
                }

                setClickListener(ruleView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRuleDialog();
                    }
                });

                ((android.widget.LinearLayout.LayoutParams) startGameView.getLayoutParams()).topMargin = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 47.0f);
                // The start button's top margin is 47dp in this layout and 60dp in the
                // single-player one; requestLayout applies the changed params.
                startGameView.requestLayout();

                // Logs the game id and the raw rank (not the capped text), only for server data
                // and at most once per page instance.
                if (fromServer && !reported) {
                    com.selberix.library.aclog.AcLogger.newEvent("game_detail")
                            .put("wegameid", String.valueOf(gameDetailInfo.gameDetailResult.gameId))
                            .put("rankpos", String.valueOf(rank))
                            .commit();
                    reported = true;
                }
            } else if (gameDetailInfo.singleGameDetailResult != null) { // 单机赛
                segmentContainer.setVisibility(android.view.View.GONE);
                singleGameContainer.setVisibility(android.view.View.VISIBLE);

                getGameActivity().loadBackground(gameDetailInfo.singleGameDetailResult.backgroundUrl);

                String unit;
                String bestScoreString;
                int seasonIcon;
                String seasonTitle;

                // Unit and score come from bestScore when it is present. Otherwise the result's
                // own unit is used, with a score of 0 and the type-0 icon and label. A null or
                // empty unit becomes an empty string.
                if (gameDetailInfo.singleGameDetailResult.bestScore != null) {
                    if (!TextUtils.isEmpty(gameDetailInfo.singleGameDetailResult.bestScore.scoreUnit)) {
                        unit = gameDetailInfo.singleGameDetailResult.bestScore.scoreUnit;
                    } else {
                        unit = "";
                    }

                    bestScoreString = String.valueOf(gameDetailInfo.singleGameDetailResult.bestScore.bestScore);

                    seasonIcon = getBestScoreIcon(gameDetailInfo.singleGameDetailResult.bestScore.bestScoreType);
                    seasonTitle = getBestScoreLabel(gameDetailInfo.singleGameDetailResult.bestScore.bestScoreType);
                    // Any non-zero type shows the side decorations. A type outside 1 to 3 still
                    // shows them, while its icon and label fall back to the defaults.
                    if (gameDetailInfo.singleGameDetailResult.bestScore.bestScoreType != 0) {
                        titleLeftView.setVisibility(android.view.View.VISIBLE);
                        titleRightView.setVisibility(android.view.View.VISIBLE);
                    } else {
                        titleLeftView.setVisibility(android.view.View.GONE);
                        titleRightView.setVisibility(android.view.View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(gameDetailInfo.singleGameDetailResult.unit)) {
                        unit = gameDetailInfo.singleGameDetailResult.unit;
                    } else {
                        unit = "";
                    }

                    bestScoreString = String.valueOf(0);
                    seasonIcon = getBestScoreIcon(0);
                    seasonTitle = getBestScoreLabel(0);

                    titleLeftView.setVisibility(android.view.View.GONE);
                    titleRightView.setVisibility(android.view.View.GONE);
                }

                seasonBestView.setText(bestScoreString);
                seasonUnitView.setText(unit);
                seasonTitleView.setBackground(DrawableHelper.loadDrawable(getContext(), seasonIcon));
                seasonTitleView.setText(seasonTitle);

                gameNameView.setText(gameDetailInfo.singleGameDetailResult.gameName);

                com.selberix.wegame.game.open.dto.GameRankingDTO ranking = gameDetailInfo.singleGameDetailResult.ranking;
                // fightType 0 picks the season wording; any other value picks the common wording.
                int fightType = com.selberix.wegame.core.BundleExtras.getInt(getBundleArguments(), "fightType");
                // Same 9999+ cap as the segment branch; a null ranking or a value of 0 or less
                // uses the no-ranking string.
                if (ranking != null && ranking.ranking > 0) {
                    int resId = fightType == 0 ? R.string.game_ranking_season : R.string.game_ranking_common;
                    rankingString = getContext().getResources().getString(resId, ranking.ranking <= 9999 ? String.valueOf(ranking.ranking) : "9999+");
                } else {
                    int resId = fightType == 0 ? R.string.game_ranking_none_season : R.string.game_ranking_none_common;
                    rankingString = getContext().getResources().getString(resId);
                }

                ((android.widget.LinearLayout.LayoutParams) startGameView.getLayoutParams()).topMargin = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 60.0f);
                startGameView.requestLayout();

                // A null ranking is logged as rankpos 0.
                if (fromServer && !reported) {
                    com.selberix.library.aclog.AcLogger.newEvent("game_detail")
                            .put("wegameid", String.valueOf(gameDetailInfo.singleGameDetailResult.gameId))
                            .put("rankpos", String.valueOf(ranking != null ? ranking.ranking : 0))
                            .commit();
                    reported = true;
                }

            }

            rankView.setText(rankingString);

            // Rebuilt on every bind so the handlers carry the latest gameDetailInfo; the rank text
            // and the segment container share this one listener.
            View.OnClickListener clickRankListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openRankList(gameDetailInfo);
                }
            };

            setClickListener(rankView, clickRankListener);
            setClickListener(segmentContainer, clickRankListener);

            setClickListener(startGameView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show type 1 is set on the controller first, so it is already in place when
                    // the presenter acts on the click.
                    gameHelper.setShowType(1);
                    presenter.onStartGameClick(gameDetailInfo);
                }
            });
        }

    }

    /**
     * Types 1, 2 and 3 share the best-score label image; any other value, including 0, gets the
     * not-started image.
     */
    private int getBestScoreIcon(int bestScoreType) {
        int seasonIcon;
        switch (bestScoreType) {
            case 1:
            case 2:
            case 3: {
                seasonIcon = R.raw.singlematch_label_best;
                break;
            }
            default: {
                seasonIcon = R.raw.singlematch_label_notstart;
                break;
            }
        }
        return seasonIcon;
    }

    /**
     * Maps 1 to the season-best string, 2 to the history-best string and 3 to the today-best
     * string; other values give the no-score string.
     */
    private String getBestScoreLabel(int bestScoreType) {
        String seasonBestString;
        switch (bestScoreType) {
            case 1: {
                seasonBestString = getContext().getResources().getString(R.string.game_best_score_season);
                break;
            }
            case 2: {
                seasonBestString = getContext().getResources().getString(R.string.game_best_score_history);
                break;
            }
            case 3: {
                seasonBestString = getContext().getResources().getString(R.string.game_best_score_today);
                break;
            }
            default: {
                seasonBestString = getContext().getResources().getString(R.string.game_best_score_none);
                break;
            }
        }
        return seasonBestString;
    }

    /**
     * segment must be non-null, since it is dereferenced at once.
     */
    private void bindSegment(com.selberix.wegame.battle.open.dto.SegmentDTO segment) {
        com.selberix.uikit.image.ImageHelper.display(segment.danIcon, segmentIcon, 0);
        com.selberix.uikit.image.ImageHelper.display(segment.backgroundIcon, segmentBg, com.selberix.wegame.R.drawable.default_rank_title);

        segmentNameView.setText(segment.dan);
        starContainer.setStarCount(segment.danMaxStar);
        starContainer.setShowStar(segment.star);

        android.widget.FrameLayout.LayoutParams nameContainerParams = (android.widget.FrameLayout.LayoutParams) segmentNameContainer.getLayoutParams();
        android.widget.FrameLayout.LayoutParams starContainerParams = (android.widget.FrameLayout.LayoutParams) starContainer.getLayoutParams();
        // With stars (danMaxStar above 0), the name sits at 150dp and the stars at 205dp. With
        // none, both move 12dp lower to 162dp and 217dp, keeping the same 55dp gap.
        if (segment.danMaxStar > 0) {
            nameContainerParams.topMargin = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 150);
            starContainerParams.topMargin = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 205);
        } else {
            nameContainerParams.topMargin = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 162);
            starContainerParams.topMargin = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 217);
        }
        segmentNameContainer.requestLayout();
        starContainer.requestLayout();

        // The shown segment is also stored on the controller, and its danIdx is kept on this page.
        saveSegmentResult(segment);

        this.segmentDanIdx = segment.danIdx;
    }

    /**
     * Copies each SegmentDTO field by hand into the response model the controller stores, so a
     * field added to SegmentDTO is not carried over unless it is copied here too.
     */
    private void saveSegmentResult(com.selberix.wegame.battle.open.dto.SegmentDTO segment) {
        com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse.Result result = new com.selberix.wegame.core.game.api.model.wegame_game.battle.GetUserSegmentResponse.Result();
        result.dan = segment.dan;
        result.star = segment.star;
        result.danIcon = segment.danIcon;
        result.danIdx = segment.danIdx;
        result.backgroundIcon = segment.backgroundIcon;
        result.danMaxStar = segment.danMaxStar;
        result.needStar = segment.needStar;
        gameHelper.setLastSegmentResult(result);
    }

    private void showRuleDialog() {
        // The dialog is built once and reused; its button dismisses it.
        if (ruleDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_segment_rule_dialog, null);
            setClickListener(dialogView.findViewById(R.id.tv_btn), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.dismiss();
                }
            });
            ruleDialog = new com.selberix.uikit.dialog.AlertDialogWrapper.Builder(getActivity()).setView(dialogView).build();
        }
        ruleDialog.show();
        // Window settings are applied after show() on every call: transparent background, full
        // width, content height and centred.
        android.view.Window window = ruleDialog.getWindow();
        window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(android.view.Gravity.CENTER);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes true only on the first start of this page instance. The presenter must already
        // exist, so onViewCreated has to have run.
        presenter.loadDetailByFightType(!firstLoad);
        firstLoad = true;
    }

    /**
     * The state methods below forward to the StateLayout found in initView, so none may be called
     * before initView.
     */
    @Override
    public void showLoadingState() {
        stateLayout.showLoadingState();
    }

    @Override
    public void showContentState() {
        stateLayout.showContentState();
    }

    @Override
    public void showErrorState() {
        stateLayout.showErrorState();
    }

    @Override
    public void showEmptyState() {
        stateLayout.showEmptyState();
    }

    @Override
    public int getViewState() {
        return stateLayout.getViewState();
    }

    @Override
    public void setViewState(int state) {
        stateLayout.setViewState(state);
    }

    @Nullable
    @Override
    public com.selberix.library.mvp.view.state.TipView getTipView(int state) {
        return stateLayout.getTipView(state);
    }

    @Override
    public void setOnRetryListener(com.selberix.library.mvp.view.state.StateLayout2.OnRetryListener l) {
        stateLayout.setOnRetryListener(l);
    }

    @Override
    public void addOnStateChangeListener(com.selberix.library.mvp.view.state.StateLayout2.OnStateChangeListener listener) {
        stateLayout.addOnStateChangeListener(listener);
    }

    @Override
    public void removeOnStateChangeListener(com.selberix.library.mvp.view.state.StateLayout2.OnStateChangeListener listener) {
        stateLayout.removeOnStateChangeListener(listener);
    }

    @Override
    public void startGame() {
        // Both start paths go through the GameController passed to the constructor; the overload
        // below also hands over a battle id and open id.
        gameHelper.startGame();
    }

    @Override
    public void startGame(String battleId, String openId) {
        gameHelper.startGame(battleId, openId);
    }

    @Override
    public void setStartButtonEnabled(boolean enabled) {
        startGameView.setEnabled(enabled);
    }

    @Override
    public void showShortcutTip() {
        com.selberix.uikit.widget.toolbar.SubToolBar toolBar = getToolBar();
        android.app.Activity activity = getActivity();
        // Returns without showing a tip when the toolbar or the activity is not available.
        if (toolBar == null || activity == null) return;
        toolBar.showRightIcon1Tip(activity, activity.getString(R.string.shortcut_create_tips_games));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if onViewCreated never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // While this page is shown, the toolbar's right icon is the add-to-desktop drawable, and a
        // tap on it calls the presenter's onRefresh; onHide removes it again.
        setRightIcon(getContext().getResources().getDrawable(R.drawable.navbar_add_to_desktop), new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                presenter.onRefresh();
            }
        });
    }

    @Override
    public void onHide() {
        super.onHide();
        com.selberix.uikit.widget.toolbar.SubToolBar toolBar = getToolBar();
        if (toolBar == null) return;
        // Resets the right icon with resource 0 and no listener, undoing onShow, and dismisses any
        // tip left on the toolbar.
        setRightIconRes(0, null);
        toolBar.dismissTip();
    }

    @Override
    public void onStop() {
        super.onStop();
        com.selberix.uikit.widget.toolbar.SubToolBar toolBar = getToolBar();
        if (toolBar == null) return;
        // The tip is also dismissed on stop, so it does not stay up when the page stops while
        // still shown.
        toolBar.dismissTip();
    }

    /**
     * Called for each page by the header's updateSeasonTime. Only pages whose fightType is
     * non-zero show the time: an end time of 0 or less hides the view, and a positive one shows it
     * formatted with dateFormat. Does nothing before initView has set seasonTimeView.
     */
    public void updateSeasonEndTime(long seasonEndTime) {
        int fightType = com.selberix.wegame.core.BundleExtras.getInt(getBundleArguments(), "fightType");
        if (seasonTimeView != null && fightType != 0) {
            if (seasonEndTime > 0) {
                seasonTimeView.setVisibility(android.view.View.VISIBLE);
                seasonTimeView.setText(getContext().getResources().getString(R.string.game_season_end_time, com.selberix.library.util.DateUtils.formatMillis(dateFormat, seasonEndTime)));
            } else {
                seasonTimeView.setVisibility(android.view.View.GONE);
            }
        }
    }

}
