/*
 * Shows a loading page for a game, with a close button that leaves the game. Closing, and any call
 * to isFullScreen, runs exitGame. exitGame reads the current battle id, then tells the
 * GameController to mark itself closed and close the game. It then resets or reloads the game
 * depending on the fightType bundle argument, and finally reports the quit to GameService.
 */
package com.selberix.wegame.business.game.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.uikit.widget.stateview.WGLoadingView;
import com.selberix.wegame.R;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

public class GameLoadingFragment extends BasePage {
    private View toolbarView;
    private WGLoadingView loadingView;
    private View closeButton;
    private GameController gameListener;

    public GameLoadingFragment(Activity activity, Bundle args, GameController listener) {
        super(activity, args);
        this.gameListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_loading;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AcLogger.enterPage("yxz");
    }

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);

        toolbarView = findView(R.id.toolbar);
        loadingView = (WGLoadingView) findView(R.id.lt_loading);
        closeButton = findView(R.id.close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGame();
            }
        });
    }

    /**
     * 退出游戏
     */
    private void exitGame() {
        // The battle loading now, read before closeGame clears it: the page is built once, so a
        // restarted game's new battle is not the one in its bundle.
        String battleId = GameService.getInstance().getBattleId();
        if (gameListener != null) {
            gameListener.setClose(true);
            gameListener.closeGame();
            // A fightType of 0 resets the game; any other value reloads it.
            if (BundleExtras.getInt(getBundleArguments(), "fightType") == 0) {
                gameListener.resetGame();
            } else {
                gameListener.reloadGame();
            }
        }
        // The quit report is sent even when no controller was given.
        reportGameExit(battleId);
    }

    @Override
    public boolean isFullScreen() {
        // Every call here runs the whole exit flow before answering true.
        exitGame();
        return true;
    }

    /**
     * 上报退出游戏
     */
    private void reportGameExit(String battleId) {
        LoginInfo info = AccountHelper.getLoginInfo();
        // Both callbacks are empty, so the quit result and any error are dropped here.
        GameService.getInstance().quitGame(info.uid, battleId, new ErrorCallback<Boolean>() {

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onResult(Boolean aBoolean) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingView is set in onViewCreated, so this expects the view to have been created.
        loadingView.cancelAnimation();
    }
}
