/*
 * Shows a card dialog for one game on a user's home page. The first call inflates the layout and
 * wraps it in a dialog built on the framework's current activity, and later calls rebind that same
 * view. The action button's label and logged type depend on the game's fight type, the match flag
 * and the presenter's friendship answer. Tapping the button makes sure the game package is
 * downloaded, then hands off to UserHomePresenter.onGameClick and dismisses the dialog.
 * updateBattleStats fills in the battle count afterwards, but only while the card still shows the
 * same game id.
 */
package com.selberix.wegame.user.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.core.platformadapter.windvane.GamePackageDownloader;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.packageapp.DownloadCallback;
import com.selberix.wegame.user.R;

public class GameCardDialog {

    private Context context;
    /**
     * Supplies the friendship check that picks the button label, and receives the game click.
     */
    private UserHomePresenter actions;

    private View cardView;
    /**
     * Holds the id of the game shown last, so that stats arriving late for a different game are
     * ignored.
     */
    private int gameId;
    private AlertDialogWrapper dialog;

    public GameCardDialog(Context context, UserHomePresenter actions) {
        this.context = context;
        this.actions = actions;
    }

    public void showGameCard(final GamePackageDTO gamePackage, final boolean matchBattle, final long uid) {
        if (gamePackage == null) {
            return;
        }
        gameId = gamePackage.gameInfo.gameId;

        // The view and dialog are created only once and reused for every later game.
        if (dialog == null) {
            cardView = LayoutInflater.from(context).inflate(R.layout.layout_game_card_dialog_simple, null);

            Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
            dialog = new AlertDialogWrapper.Builder(activity)
                    .setView(cardView)
                    .build();
        }

        ImageView gameIcon = (ImageView) cardView.findViewById(R.id.iv_game_icon);
        TextView gameName = (TextView) cardView.findViewById(R.id.tv_game_name);
        TextView gameScore = (TextView) cardView.findViewById(R.id.tv_game_score);
        TextView gameCount = (TextView) cardView.findViewById(R.id.tv_game_count);
        ImageHelper.display(gamePackage.gameInfo.iconUrl, gameIcon, R.drawable.corner_default_icon, UiUtils.dpToPx(context, 20.0F), 48);
        gameName.setText(gamePackage.gameInfo.gameName);
        // findViewById returns null when the layout lacks the view, so the score view is checked.
        // Both counters are cleared so a previous game's numbers don't show until
        // updateBattleStats runs.
        if (gameScore != null) {
            gameScore.setText("");
        }
        gameCount.setText("");

        final TextView fightButton = (TextView) cardView.findViewById(R.id.tv_fight);
        final int actionType;
        // Checks run in order, so a fightType of 0 wins even when matchBattle is true (actionType
        // 3). Otherwise a match gives 2, a friend 0, and anyone else 1.
        if (0 == gamePackage.gameInfo.fightType) {
            fightButton.setText("去玩游戏");
            actionType = 3;
        } else if (matchBattle) {
            fightButton.setText("去匹配对战");
            actionType = 2;
        } else if (actions.isFriend()) {
            fightButton.setText("邀请对战");
            actionType = 0;
        } else {
            fightButton.setText("加好友约玩");
            actionType = 1;
        }
        // The listener is replaced on each show, so it captures this call's package and flags.
        fightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressBar progressBar = (ProgressBar) cardView.findViewById(R.id.download_progress);
                // A true result finishes the action at once below. Otherwise the callbacks show
                // download progress and finish it.
                boolean ready = GamePackageDownloader.startOfflineDownload(gamePackage, new DownloadCallback() {
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int progress) {
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onSuccess() {
                        // The bar is reset and hidden so a reused card starts without stale
                        // progress.
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                        actions.onGameClick(gamePackage, matchBattle);
                        dialog.dismiss();
                        AcLogger.create("game_card_button")
                                .add("type", String.valueOf(actionType))
                                .commit();
                    }

                    // A failed download still starts the game, dismisses the dialog and logs, the
                    // same as onSuccess.
                    @Override
                    public void onFailure() {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);

                        actions.onGameClick(gamePackage, matchBattle);
                        dialog.dismiss();
                        AcLogger.create("game_card_button")
                                .add("type", String.valueOf(actionType))
                                .commit();
                    }
                });
                if (ready) {
                    actions.onGameClick(gamePackage, matchBattle);
                    dialog.dismiss();
                    AcLogger.create("game_card_button")
                            .add("type", String.valueOf(actionType))
                            .commit();
                }
            }
        });

        dialog.show();

        Window window = dialog.getWindow();
        // A transparent window background leaves only the card layout's own shape visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);

        // This log codes match as "0" and non-match as "1", which differs from the actionType
        // codes used for button clicks.
        AcLogger.create("game_card")
                .add("type", matchBattle ? "0" : "1")
                .add("uid2", String.valueOf(uid))
                .add("wegameid", String.valueOf(gameId))
                .commit();
    }

    public void updateBattleStats(BattlerDTO battler, int gameId) {
        // Does nothing when no card has been built yet or the stats belong to a game other than
        // the one shown last.
        if (cardView == null || this.gameId != gameId) {
            return;
        }
        // 更新战绩
        TextView gameScore = (TextView) cardView.findViewById(R.id.tv_game_score);
        TextView gameCount = (TextView) cardView.findViewById(R.id.tv_game_count);
        // The unit character after each number is drawn at 15dp, rounded to pixels.
        int textSize = UiUtils.dpToPxRounded(context, 15.0F);
        if (gameScore != null) {
            int score = 0;
            SpannableString text = new SpannableString(String.valueOf(score) + "分");
            text.setSpan(new AbsoluteSizeSpan(textSize), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            gameScore.setText(text);
        }
        // 场次
        int total = battler.winTimes + battler.loseTimes + battler.tiedTimes;
        SpannableString text = new SpannableString(String.valueOf(total) + "场");
        text.setSpan(new AbsoluteSizeSpan(textSize), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gameCount.setText(text);
    }
}
