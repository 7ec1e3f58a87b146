/*
 * Shows the end-of-game screen for a single-player battle, built from the page bundle's gameId,
 * battleId, gameCode, type and isFake values. When the view is created it looks up the widgets,
 * builds a GameFinishModel for the logged-in user, starts the achievement and prize requests, and
 * plays an entrance animation. The restart and exit buttons only get their click handlers once
 * that animation ends, whereas the close button works at once. The fake flag, taken from the
 * bundle or set when the achievement request fails, switches the achievement card to a fixed
 * unfinished text with the losing sound.
 */
package com.selberix.wegame.business.gamefinish.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.uikit.animation.CubicBezierInterpolator;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.AchievementDTO;
import com.selberix.wegame.business.gamefinish.holder.PrizeItemHolder;
import com.selberix.wegame.business.gamefinish.model.GameFinishModel;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.sound.SoundManager;
import com.selberix.wegame.welfare.open.dto.BattlePrizeListItemDTO;

import java.util.List;

public class GameFinishFragment2 extends BasePage {
    /**
     * Created in onViewCreated, so quitGame, loadData and the restart handler all assume
     * onViewCreated has already run.
     */
    private GameFinishModel model;
    /**
     * Read from the bundle in onCreate and also forced to true by buildFakeAchievement;
     * showAchievement reads it to pick between the unfinished display and the real score.
     */
    private boolean fake;
    /**
     * Used only by the restart handler, to reload the game in place.
     */
    private GameController gameManager;
    private View toolbar;
    private TextView titleText;
    private TextView achievementText;
    private TextView unitText;
    private View rankContainer;
    private TextView rankDescText;
    private TextView restartButton;
    private TextView exitButton;
    private View closeButton;
    private View meCard;
    private View iconLeft;
    private View iconRight;
    private LinearLayout prizeContainer;
    private RecyclerView prizeList;

    public GameFinishFragment2(Activity activity, Bundle bundle, GameController gameController) {
        super(activity, bundle);
        this.gameManager = gameController;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_game_finish;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle args = getBundleArguments();
        // Read in onCreate, before onViewCreated can call showAchievement, so the flag is set
        // before any achievement display.
        fake = BundleExtras.getBoolean(args, "isFake");
    }

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        toolbar = findView(R.id.toolbar);
        titleText = (TextView) findView(R.id.tv_title);
        achievementText = (TextView) findView(R.id.tv_me_achievement);
        unitText = (TextView) findView(R.id.tv_unit);
        rankContainer = findView(R.id.ll_rank_container);
        rankDescText = (TextView) findView(R.id.tv_rank_desc);
        restartButton = (TextView) findView(R.id.tv_restart_game);
        exitButton = (TextView) findView(R.id.tv_exit_game);
        closeButton = findView(R.id.close_btn);
        meCard = findView(R.id.ll_me_card);
        iconLeft = findView(R.id.iv_icon_left);
        iconRight = findView(R.id.iv_icon_right);
        prizeContainer = (LinearLayout) findView(R.id.ll_prize);
        prizeList = (RecyclerView) findView(R.id.prize_list);
        // A horizontal layout manager lays the prize items out in one row.
        prizeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Unlike the restart and exit buttons, close is wired at once, so the player can leave
        // during the entrance animation.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGame();
            }
        });

        Bundle args = getBundleArguments();
        int gameId = BundleExtras.getInt(args, "gameId");
        String battleId = BundleExtras.getString(args, "battleId");
        String gameCode = BundleExtras.getString(args, "gameCode");
        model = new GameFinishModel(gameId, battleId, gameCode);

        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        // With no login info the model's user id is left unset and loadAchievement is sent
        // whatever default the model holds.
        if (loginInfo != null) {
            model.setUserId(loginInfo.uid);
        }
        // The requests are asynchronous, so their callbacks may land while or after the entrance
        // animation plays; each callback writes to its own widgets.
        loadData();

        // 排行榜
        rankContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("gameId", gameId);
                Navigation.startPage("com.selberix.wegame.rank.battle.SinglePlayerRankFragment", bundle);
            }
        });
        playEnterAnimation();
    }

    /**
     * Called only when the exit button's fade-in ends, so both buttons ignore taps for the first
     * 760 ms (a 440 ms delay plus a 320 ms run).
     */
    private void bindButtons() {
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart stays on this activity: it hides the end view, shows loading and asks
                // the controller to reload, then logs the battle id, the battle type and the
                // bundle's type value as the season.
                getGameActivity().hideGameEndView();
                getGameActivity().showLoadingView();
                gameManager.reloadGame();
                Bundle args = getBundleArguments();
                int type = BundleExtras.getInt(args, "type");
                AcLogger.newLog("enemy_game_result").
                        put("battleid", model.getBattleId()).
                        put("wegameid", String.valueOf(model.getBattleType())).
                        put("season", String.valueOf(type)).commit();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGame();
            }
        });
    }

    /**
     * Reports the finish before any navigation so the model gets the result even if the activity
     * then finishes. A null activity skips navigation but still logs.
     */
    private void quitGame() {
        model.reportFinish();

        GameActivity gameActivity = getGameActivity();
        if (gameActivity != null) {
            // If the detail view is already hidden there is nothing to return to, so the activity
            // closes; otherwise the end view gives way to the detail view.
            if (gameActivity.isDetailHidden()) {
                gameActivity.finish();
            } else {
                gameActivity.hideGameEndView();
                gameActivity.showGameDetailView();
            }
        }
        Bundle args = getBundleArguments();
        int type = BundleExtras.getInt(args, "type");
        AcLogger.newLog("quit_game_result")
                .put("battleid", model.getBattleId())
                .put("wegameid", String.valueOf(model.getBattleType()))
                .put("season", String.valueOf(type))
                .put("type", String.valueOf(0)).commit();
    }

    /**
     * Each call runs quitGame before returning true, so whoever calls this also triggers the full
     * exit flow and its log entry.
     */
    @Override
    public boolean isFullScreen() {
        quitGame();
        return true;
    }

    /**
     * The tag and rank text are shown in both branches; only the main number, its unit, text size
     * and sound depend on fake.
     */
    private void showAchievement(AchievementDTO achievement) {

        titleText.setText(achievement.tag);
        rankContainer.setVisibility(View.VISIBLE);
        rankDescText.setText(achievement.rankDesc);
        if (fake) {
            // In fake mode a fixed text at 27dp replaces the number and the unit is cleared; the
            // real branch shows the number at 56dp with its unit.
            achievementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            achievementText.setText("未完成");
            unitText.setText("");
            SoundManager.playTimed("game_lose", 500);
        } else {
            achievementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56);
            achievementText.setText(String.valueOf(achievement.achievement));
            unitText.setText(achievement.unit);
            SoundManager.playTimed("game_victory", 500);
        }
    }

    /**
     * Starts two independent requests whose completion order is not fixed. A failed achievement
     * request falls back to buildFakeAchievement; a failed, null or empty prize result hides the
     * prize area.
     */
    private void loadData() {
        model.loadAchievement(model.getBattleId(), model.getUserId(), true, new ErrorCallback<AchievementDTO>() {
            @Override
            public void onError(int errorCode, String message) {
                showAchievement(buildFakeAchievement());
            }

            @Override
            public void onResult(AchievementDTO result) {
                showAchievement(result);
            }
        });
        model.loadBattlePrizes(new ErrorCallback<List<BattlePrizeListItemDTO>>() {
            @Override
            public void onError(int errorCode, String message) {
                prizeContainer.setVisibility(View.GONE);
            }

            @Override
            public void onResult(List<BattlePrizeListItemDTO> result) {
                if (result == null || result.isEmpty()) {
                    prizeContainer.setVisibility(View.GONE);
                    return;
                }
                prizeContainer.setVisibility(View.VISIBLE);
                // Each prize DTO becomes one adapter item, bound through PrizeItemHolder using its
                // layout resource.
                ObservableItemList dataList = new ObservableItemList<>();
                dataList.addAll(result);
                HeaderFooterAdapter adapter =
                        new HeaderFooterAdapter(getContext(), dataList, PrizeItemHolder.LAYOUT_RES, PrizeItemHolder.class);
                prizeList.setAdapter(adapter);
                // Alpha is set to 0 first so the 200 ms fade always starts from invisible,
                // whatever the container showed before.
                prizeContainer.setAlpha(0f);
                ObjectAnimator.ofFloat(prizeContainer, View.ALPHA, 1.0f)
                        .setDuration(200)
                        .start();
            }
        });
    }

    // 构造假的成就
    private AchievementDTO buildFakeAchievement() {
        fake = true;
        AchievementDTO achievementDTO = new AchievementDTO();
        achievementDTO.tag = "游戏结束";
        achievementDTO.achievement = 0;
        achievementDTO.unit = "";
        achievementDTO.rankDesc = "查看排行榜";

        return achievementDTO;
    }

    /**
     * Timeline from the start: the card scales from 1.5 to 1.0 over 0 to 680 ms, restart fades and
     * slides in over 360 to 680 ms, exit over 440 to 760 ms, and the side icons fade in over 680
     * to 880 ms.
     */
    private void playEnterAnimation() {
        meCard.setScaleX(1.5f);
        meCard.setScaleY(1.5f);
        iconLeft.setAlpha(0f);
        iconRight.setAlpha(0f);
        restartButton.setAlpha(0f);
        exitButton.setAlpha(0f);
        // The slide distance is 20dp converted to pixels; for example at 3x density it is 60 px,
        // and halfway through a button animation the offset is 60 - 0.5 * 60 = 30 px.
        final int offsetY = UiUtils.dpToPxRounded(getContext(), 20);
        restartButton.setY(offsetY);
        ValueAnimator meScaleXY = ValueAnimator.ofFloat(0, 1.0f).setDuration(680);
        meScaleXY.setInterpolator(new OvershootInterpolator());
        meScaleXY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Maps progress to scale as 1.5 - 0.5 * value: at 0.5 the card is at 1.25, and
                // because the overshoot interpolator briefly passes 1 (such as 1.1), the card dips
                // to 0.95 before settling at 1.0.
                meCard.setScaleX(1.5f - value * 0.5f);
                meCard.setScaleY(1.5f - value * 0.5f);
            }
        });
        meScaleXY.start();

        ValueAnimator restartAnim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(320);
        restartAnim.setInterpolator(new CubicBezierInterpolator(0.00f, 0.00f, 0.58f, 1.00f));
        restartAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                restartButton.setTranslationY(offsetY - value * offsetY);
                restartButton.setAlpha(value);
            }
        });
        restartAnim.setStartDelay(360);
        restartAnim.start();
        ValueAnimator exitAnim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(320);
        exitAnim.setInterpolator(new CubicBezierInterpolator(0.00f, 0.00f, 0.58f, 1.00f));
        exitAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                exitButton.setTranslationY(offsetY - value * offsetY);
                exitButton.setAlpha(value);
            }
        });
        exitAnim.setStartDelay(440);
        // Ending the exit animation is what arms both buttons, tying input to the end of the
        // entrance sequence.
        exitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bindButtons();
            }
        });
        exitAnim.start();

        ValueAnimator iconAnim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        iconAnim.setInterpolator(new CubicBezierInterpolator(0.00f, 0.00f, 0.58f, 1.00f));
        iconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                iconLeft.setAlpha(value);
                iconRight.setAlpha(value);
            }
        });
        // Starts as the card's 680 ms scale finishes, so the icons appear only once the card has
        // settled.
        iconAnim.setStartDelay(680);
        iconAnim.start();
    }
}
