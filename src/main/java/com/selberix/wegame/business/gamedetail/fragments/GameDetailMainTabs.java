/*
 * Supplies a three-tab layout to the game detail header: share at position 0, detail at 1 (shown
 * first) and rank at 2, with getShareIndex and getRankIndex reporting those slots. The rank page
 * gets a stat entry tagged with the game id in its arguments. While the controller is waiting for
 * a share invite, both requestFinish and isFullScreen open a confirm dialog instead of letting the
 * page close. Only the dialog's abort button goes on to the parent's finish.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.selberix.library.aclog.pojo.AcLogInfo;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.wegame.R;
import com.selberix.wegame.business.game.ui.GameShareFragment;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.game.GameController;

public class GameDetailMainTabs extends GameDetailHeaderFragment {

    public GameDetailMainTabs(GameActivity activity, Bundle bundle, GameController gameController) {
        super(activity, bundle, gameController);
    }

    @Override
    protected int getInitialPage() {
        return 1;
    }

    @Override
    protected int getRankIndex() {
        return 2;
    }

    @Override
    protected int getShareIndex() {
        return 0;
    }

    @Override
    protected int getPageCount() {
        return 3;
    }

    @Override
    protected BasePage createPage(int position) {
        BasePage page = null;
        GameController controller = getController();
        Bundle bundle = getBundleArguments();
        switch (position) {
            case 0:
                page = new GameShareFragment(getGameActivity(), bundle, controller);
                break;
            case 1:
                page = new GameDetailPageFragment(getGameActivity(), bundle, controller);
                break;
            case 2:
                // The game id read from the arguments becomes the wegameid parameter of the stat
                // entry for the rank page.
                final int gameId = BundleExtras.getInt(bundle, "gameId");
                // The entry is put into the same Bundle object that is then handed to
                // GameRankFragment, so the rank page sees extraStat among its arguments.
                bundle.putParcelable("extraStat",new AcLogInfo().setAction("season_rank").putParam("wegameid",gameId));
                page = new GameRankFragment(getGameActivity(), this, bundle, controller);
                break;
        }
        return page;
    }

    /**
     * While the controller waits for a share invite, leaving asks the user first. The parent's
     * requestFinish runs right away only when not waiting or when there is no controller.
     */
    @Override
    public void requestFinish() {
        GameController gameController = getController();
        if (gameController != null && gameController.isWaitingShareInvite()) {
            showShareInviteDialog();
        } else {
            super.requestFinish();
        }
    }

    /**
     * Continue only closes the dialog, and the page stays open; abort closes it and finishes
     * through the parent, skipping the waiting check. Each call builds and shows a new dialog.
     */
    private void showShareInviteDialog() {
        new AlertDialogWrapper.Builder(getContext()).setMessage(R.string.game_waiting_share_invite_message)
                .setPositiveButton(R.string.game_waiting_share_invite_continue,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.game_waiting_share_invite_abort,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // This calls the parent's requestFinish directly. Calling requestFinish() here
                                // would check the waiting state again and reopen the dialog.
                                GameDetailMainTabs.super.requestFinish();
                            }
                        })
                .buildCustomAndShow();
    }

    /**
     * When the parent does not claim full screen but a share invite is pending, this shows the
     * dialog and returns true; otherwise the parent's answer is returned unchanged. The dialog
     * opens on every such call, not just the first one.
     */
    @Override
    public boolean isFullScreen() {
        boolean superFullScreen = super.isFullScreen();
        if (!superFullScreen) {
            GameController gameController = getController();
            if (gameController != null && gameController.isWaitingShareInvite()) {
                showShareInviteDialog();
                return true;
            }
        }

        return superFullScreen;
    }
}
